/*
 * Stand-in for libMonkeyKing.so, the native library com.fentadex.logistics.solibs.MonkeyKing loads
 * (not in the tree). The product's encrypt-policy format lives in that library and is not known,
 * so this stand-in accepts no policy (resetEncryptPolicy answers false, the policy number stays 0:
 * Buddha then refuses to encrypt with any policy). It does the real work for the custom Base64
 * calls: encode/decode with the 64-character table given ('=' padding).
 *
 * Build (host JVM, for Robolectric runs):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       stubs/native/MonkeyKing.c -o target/native/libMonkeyKing.so (tools/build-native.sh does this in the build)
 * and run the JVM with -Djava.library.path=target/native.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>

#define FN(name) Java_com_fentadex_logistics_solibs_MonkeyKing_##name

static const char STD_TABLE[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
static int initialized = 0;

JNIEXPORT jboolean JNICALL FN(init)(JNIEnv *env, jobject self, jstring signature) {
    initialized = signature != NULL;
    return initialized ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL FN(getPolicyNumber)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jbyte JNICALL FN(getRandomFactorLength)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jbyte JNICALL FN(getDigestMethod)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jbyte JNICALL FN(getKeyCombineMethod)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jbyte JNICALL FN(getEncryptMethod)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jbyteArray JNICALL FN(getStaticFactorArray)(JNIEnv *env, jobject self) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jbyteArray JNICALL FN(getBase64Table)(JNIEnv *env, jobject self) {
    jbyteArray out = (*env)->NewByteArray(env, 64);
    (*env)->SetByteArrayRegion(env, out, 0, 64, (const jbyte *) STD_TABLE);
    return out;
}

JNIEXPORT jboolean JNICALL FN(resetEncryptPolicy)(JNIEnv *env, jobject self, jbyteArray policy) {
    return JNI_FALSE;
}

static const char *table_of(JNIEnv *env, jstring table, int *release) {
    *release = 0;
    if (table != NULL && (*env)->GetStringUTFLength(env, table) >= 64) {
        *release = 1;
        return (*env)->GetStringUTFChars(env, table, NULL);
    }
    return STD_TABLE;
}

JNIEXPORT jstring JNICALL FN(encodeBase64)(JNIEnv *env, jobject self, jbyteArray data, jstring table) {
    int release;
    const char *t = table_of(env, table, &release);
    jsize n = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
    unsigned char *in = malloc(n + 1);
    char *out = malloc(((n + 2) / 3) * 4 + 1);
    jsize i, o = 0;
    if (n > 0) (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) in);
    for (i = 0; i + 2 < n; i += 3) {
        unsigned v = (in[i] << 16) | (in[i + 1] << 8) | in[i + 2];
        out[o++] = t[(v >> 18) & 63]; out[o++] = t[(v >> 12) & 63];
        out[o++] = t[(v >> 6) & 63];  out[o++] = t[v & 63];
    }
    if (n - i == 1) {
        unsigned v = in[i] << 16;
        out[o++] = t[(v >> 18) & 63]; out[o++] = t[(v >> 12) & 63]; out[o++] = '='; out[o++] = '=';
    } else if (n - i == 2) {
        unsigned v = (in[i] << 16) | (in[i + 1] << 8);
        out[o++] = t[(v >> 18) & 63]; out[o++] = t[(v >> 12) & 63]; out[o++] = t[(v >> 6) & 63]; out[o++] = '=';
    }
    out[o] = 0;
    jstring result = (*env)->NewStringUTF(env, out);
    if (release) (*env)->ReleaseStringUTFChars(env, table, t);
    free(in); free(out);
    return result;
}

JNIEXPORT jbyteArray JNICALL FN(decodeBase64)(JNIEnv *env, jobject self, jstring encoded, jstring table) {
    int release, k;
    const char *t = table_of(env, table, &release);
    signed char rev[256];
    memset(rev, -1, sizeof rev);
    for (k = 0; k < 64; k++) rev[(unsigned char) t[k]] = (signed char) k;
    const char *s = encoded == NULL ? "" : (*env)->GetStringUTFChars(env, encoded, NULL);
    size_t len = strlen(s);
    unsigned char *out = malloc(len / 4 * 3 + 3);
    jsize o = 0;
    unsigned acc = 0;
    int bits = 0;
    for (size_t i = 0; i < len; i++) {
        int v = rev[(unsigned char) s[i]];
        if (v < 0) continue; /* padding and anything outside the table */
        acc = (acc << 6) | (unsigned) v;
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            out[o++] = (unsigned char) ((acc >> bits) & 0xFF);
        }
    }
    jbyteArray result = (*env)->NewByteArray(env, o);
    (*env)->SetByteArrayRegion(env, result, 0, o, (const jbyte *) out);
    if (encoded != NULL) (*env)->ReleaseStringUTFChars(env, encoded, s);
    if (release) (*env)->ReleaseStringUTFChars(env, table, t);
    free(out);
    return result;
}
