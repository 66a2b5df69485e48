/*
 * Stand-in for the engine's native side (its C++ core and the game, not rebuilt): each native
 * method of AdColonyProvider writes one line to the Android log, tag "game", naming the method,
 * the zone and, for a completed video, the amount, such as "nativeCompletedVideo v1 5".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *method, jstring zone, int amount) {
	char line[512];
	if (zone == NULL) {
		snprintf(line, sizeof line, "%s", method);
	} else {
		const char *zoneId = (*env)->GetStringUTFChars(env, zone, NULL);
		if (amount < 0) {
			snprintf(line, sizeof line, "%s %s", method, zoneId);
		} else {
			snprintf(line, sizeof line, "%s %s %d", method, zoneId, amount);
		}
		(*env)->ReleaseStringUTFChars(env, zone, zoneId);
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

#define METHOD(name) JNIEXPORT void JNICALL Java_com_elritia_phoenix_ads_AdColonyProvider_##name
#define INIT(name) METHOD(name)(JNIEnv *env, jobject provider) { report(env, #name, NULL, -1); }
#define ZONE(name) METHOD(name)(JNIEnv *env, jobject provider, jstring zone) { report(env, #name, zone, -1); }

INIT(nativeInitForInterstitial)
INIT(nativeInitForVideo)
ZONE(nativeCachedInterstitial)
ZONE(nativeFailedCacheInterstitial)
ZONE(nativeClosedInterstitial)
ZONE(nativeCachedVideo)
ZONE(nativeFailedCacheVideo)
ZONE(nativeClosedVideo)

METHOD(nativeCompletedVideo)(JNIEnv *env, jobject provider, jstring zone, jint amount) {
	report(env, "nativeCompletedVideo", zone, amount);
}
