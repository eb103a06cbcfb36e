/* Stand-in for the native game engine libsurvivalcraftlite (a game engine and renderer, not
 * rebuilt here): one JNI function for each native method the Java side calls, each writing
 * its name and arguments as one line to stderr (native stdout would corrupt surefire's channel). */
#include <jni.h>
#include <stdio.h>

static void print_string(JNIEnv *env, jstring s)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	fprintf(stderr, " \"%s\"", c ? c : "(null)");
	if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void print_init(JNIEnv *env, const char *name, jint w, jint h, jstring internal, jstring external)
{
	fprintf(stderr, "engine: %s %d %d", name, w, h);
	print_string(env, internal);
	print_string(env, external);
	fprintf(stderr, "\n");
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_GLView_nativeInit(JNIEnv *env, jclass c, jint w, jint h, jstring internal, jstring external)
{
	print_init(env, "nativeInit", w, h, internal, external);
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_GLView_nativeInit2(JNIEnv *env, jclass c, jint w, jint h, jstring internal, jstring external)
{
	print_init(env, "nativeInit2", w, h, internal, external);
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_GLView_nativeTouch(JNIEnv *env, jclass c, jfloat x1, jfloat y1, jfloat x2, jfloat y2, jint act, jint act2, jint pid1, jint pid2, jint count)
{
	fprintf(stderr, "engine: nativeTouch %g %g %g %g %d %d %d %d %d\n", x1, y1, x2, y2, act, act2, pid1, pid2, count);
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_GLView_nativeResize(JNIEnv *env, jclass c, jint w, jint h)
{
	fprintf(stderr, "engine: nativeResize %d %d\n", w, h);
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_GLView_LoadAssetManager(JNIEnv *env, jclass c, jobject assets)
{
	fprintf(stderr, "engine: LoadAssetManager %s\n", assets ? "assets" : "null");
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_GLView_nativeRender(JNIEnv *env, jclass c)
{
	fprintf(stderr, "engine: nativeRender\n");
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_survivalcraftlite_nativeStop(JNIEnv *env, jclass c)
{
	fprintf(stderr, "engine: nativeStop\n");
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_survivalcraftlite_nativeRestart(JNIEnv *env, jclass c)
{
	fprintf(stderr, "engine: nativeRestart\n");
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_survivalcraftlite_nativeupdatekey(JNIEnv *env, jclass c, jstring text)
{
	fprintf(stderr, "engine: nativeupdatekey");
	print_string(env, text);
	fprintf(stderr, "\n");
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_survivalcraftlite_nativePause(JNIEnv *env, jclass c)
{
	fprintf(stderr, "engine: nativePause\n");
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_survivalcraftlite_nativeKeyBack(JNIEnv *env, jclass c, jint type)
{
	fprintf(stderr, "engine: nativeKeyBack %d\n", type);
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_survivalcraftlite_nativeResume(JNIEnv *env, jclass c)
{
	fprintf(stderr, "engine: nativeResume\n");
}

JNIEXPORT void JNICALL Java_com_brivotra_survivalcraftlite_survivalcraftlite_nativeMenu(JNIEnv *env, jclass c)
{
	fprintf(stderr, "engine: nativeMenu\n");
}
