/*
 * Stand-in for the game's native library "game" (outside code, not rebuilt): it receives
 * PurchaseHandleMM.purchaseCallBack and prints it on standard output.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_stone_PurchaseHandler_PurchaseHandleMM_purchaseCallBack(JNIEnv *env, jclass cls, jstring tag, jboolean isSuccess)
{
	const char *chars = (*env)->GetStringUTFChars(env, tag, NULL);
	printf("purchaseCallBack %s %s\n", chars, isSuccess ? "true" : "false");
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, tag, chars);
}
