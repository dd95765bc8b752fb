/*
 * JNI glue for com.example.lame.lame.JNIMp3eNCODE over the system's LAME (Debian libmp3lame-dev).
 * One encoder at a time (the Java side is a singleton); init opens it and the mp3 file, encode
 * appends, destroy flushes and closes. A lock keeps encode and destroy from different threads apart.
 * The output sample rate is left to LAME: MPEG has none for the 4000 Hz input.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <pthread.h>
#include <lame/lame.h>

#define CHUNK 4096

static lame_global_flags *gfp = NULL;
static FILE *mp3 = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static unsigned char mp3buf[CHUNK * 5 / 4 + 7200];

/* Flushes and closes the open encoder and file; the caller holds the lock. */
static void finish(void)
{
    if (gfp != NULL) {
        int n = lame_encode_flush(gfp, mp3buf, sizeof(mp3buf));
        if (n > 0 && mp3 != NULL)
            fwrite(mp3buf, 1, n, mp3);
        lame_close(gfp);
        gfp = NULL;
    }
    if (mp3 != NULL) {
        fclose(mp3);
        mp3 = NULL;
    }
}

/* Encodes n samples; the caller holds the lock and has an open encoder. */
static void encode(const short *pcm, int n)
{
    while (n > 0) {
        int k = n < CHUNK ? n : CHUNK;
        int out = lame_encode_buffer(gfp, pcm, pcm, k, mp3buf, sizeof(mp3buf));
        if (out > 0)
            fwrite(mp3buf, 1, out, mp3);
        pcm += k;
        n -= k;
    }
}

JNIEXPORT jstring JNICALL Java_com_example_lame_lame_JNIMp3eNCODE_getVersion(JNIEnv *env, jobject obj)
{
    return (*env)->NewStringUTF(env, get_lame_version());
}

JNIEXPORT void JNICALL Java_com_example_lame_lame_JNIMp3eNCODE_init(JNIEnv *env, jobject obj,
        jint numChannels, jint sampleRate, jint bitRate, jint mode, jint quality, jstring mp3File)
{
    const char *path = (*env)->GetStringUTFChars(env, mp3File, NULL);
    pthread_mutex_lock(&lock);
    finish();
    gfp = lame_init();
    lame_set_num_channels(gfp, numChannels);
    lame_set_in_samplerate(gfp, sampleRate);
    lame_set_brate(gfp, bitRate);
    lame_set_mode(gfp, (MPEG_mode) mode);
    lame_set_quality(gfp, quality);
    lame_set_bWriteVbrTag(gfp, 0);
    if (lame_init_params(gfp) < 0 || (mp3 = fopen(path, "wb")) == NULL)
        finish();
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, mp3File, path);
}

JNIEXPORT void JNICALL Java_com_example_lame_lame_JNIMp3eNCODE_encode(JNIEnv *env, jobject obj,
        jshortArray buffer, jint samples)
{
    jsize len = (*env)->GetArrayLength(env, buffer);
    jshort *pcm;
    if (samples > len)
        samples = len;
    pcm = (*env)->GetShortArrayElements(env, buffer, NULL);
    pthread_mutex_lock(&lock);
    if (gfp != NULL)
        encode(pcm, samples);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseShortArrayElements(env, buffer, pcm, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_example_lame_lame_JNIMp3eNCODE_destroy(JNIEnv *env, jobject obj)
{
    pthread_mutex_lock(&lock);
    finish();
    pthread_mutex_unlock(&lock);
}

/*
 * Encodes a file of 16-bit little-endian PCM (a 44-byte WAV header, if there is one, is skipped)
 * into the mp3 file opened by init, then closes it. Returns 0 on success, -1 otherwise.
 */
JNIEXPORT jint JNICALL Java_com_example_lame_lame_JNIMp3eNCODE_encodeFile(JNIEnv *env, jobject obj,
        jstring sourcePath)
{
    static short pcm[CHUNK];
    unsigned char riff[4];
    const char *path = (*env)->GetStringUTFChars(env, sourcePath, NULL);
    FILE *in = fopen(path, "rb");
    int ret = -1;
    size_t n;
    (*env)->ReleaseStringUTFChars(env, sourcePath, path);
    pthread_mutex_lock(&lock);
    if (in != NULL && gfp != NULL) {
        n = fread(riff, 1, 4, in);
        fseek(in, (n == 4 && memcmp(riff, "RIFF", 4) == 0) ? 44 : 0, SEEK_SET);
        while ((n = fread(pcm, 2, CHUNK, in)) > 0)
            encode(pcm, (int) n);
        ret = 0;
    }
    finish();
    pthread_mutex_unlock(&lock);
    if (in != NULL)
        fclose(in);
    return ret;
}
