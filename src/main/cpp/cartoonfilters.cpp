// PLACEHOLDER: replaced by the real effects (issue 6).
#include <jni.h>
#include <opencv2/core.hpp>
extern "C" {
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_Pencil(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_BlackNWhite(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_LoadSketchTexture(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_PencilSketch(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_Drawing(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorPencil(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorPop(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_Pastel(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorSketch(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_Crayon(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_WaterColor(JNIEnv*, jclass, jlong addr) { cv::Mat& m = *(cv::Mat*)addr; cv::bitwise_not(m, m); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorValue(JNIEnv*, jclass, jlong addr, jdouble v) { cv::Mat& m = *(cv::Mat*)addr; m.convertTo(m, -1, v); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_CartoonFilter(JNIEnv*, jclass, jlong s, jlong d) { cv::bitwise_not(*(cv::Mat*)s, *(cv::Mat*)d); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_GrayCartoonFilter(JNIEnv*, jclass, jlong s, jlong d) { cv::bitwise_not(*(cv::Mat*)s, *(cv::Mat*)d); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorSketchFilter(JNIEnv*, jclass, jlong s, jlong d) { cv::bitwise_not(*(cv::Mat*)s, *(cv::Mat*)d); }
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_PencilSketchFilter(JNIEnv*, jclass, jlong s, jlong d) { cv::bitwise_not(*(cv::Mat*)s, *(cv::Mat*)d); }
}
