/*
 * Stand-in for the app's native library "native-lib": it holds no key. CryptoUtil's native
 * getDefaultUniqueKey() gets an empty string, so the code's own "no key" path runs.
 * Built by the Maven build into target/native/libnative-lib.so (on java.library.path for tests).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_config_util_CryptoUtil_getDefaultUniqueKey(JNIEnv *env, jclass clazz) {
    (void) clazz;
    return (*env)->NewStringUTF(env, "");
}
