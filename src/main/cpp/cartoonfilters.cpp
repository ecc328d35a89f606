// EffectTask's native effects. Each works on the RGBA (CV_8UC4) Mat whose address it gets: the
// in-place effects overwrite it, the filters write an RGBA result of src's size into dst.
#include <jni.h>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>
#include <opencv2/photo.hpp>

using cv::Mat;

// The grey texture kept by LoadSketchTexture for the two sketch filters.
static Mat texture;

static Mat& at(jlong addr) { return *(Mat*)addr; }

static Mat rgb(const Mat& m) { Mat out; cv::cvtColor(m, out, cv::COLOR_RGBA2RGB); return out; }

static Mat gray(const Mat& m) { Mat out; cv::cvtColor(m, out, cv::COLOR_RGBA2GRAY); return out; }

// Writes an RGB or grey image into out as opaque RGBA.
static void put(const Mat& img, Mat& out) {
    cv::cvtColor(img, out, img.channels() == 1 ? cv::COLOR_GRAY2RGBA : cv::COLOR_RGB2RGBA);
}

// Dodge sketch of an RGB or grey image: divided by its blurred negative, so flat areas turn
// white and outlines stay as pencil lines.
static Mat dodge(const Mat& img, double sigma) {
    Mat blurred, out;
    cv::GaussianBlur(~img, blurred, cv::Size(), sigma);
    cv::divide(img, ~blurred, out, 256);
    return out;
}

// Outline mask: 0 on the picture's edges, 255 elsewhere.
static Mat edges(const Mat& m) {
    Mat g;
    cv::medianBlur(gray(m), g, 7);
    cv::adaptiveThreshold(g, g, 255, cv::ADAPTIVE_THRESH_MEAN_C, cv::THRESH_BINARY, 9, 2);
    return g;
}

// Edge-preserving smoothing of an RGB or grey image.
static Mat smooth(const Mat& img) { Mat out; cv::bilateralFilter(img, out, 9, 60, 60); return out; }

// Each channel cut to the given number of levels spread over 0..255.
static Mat posterize(const Mat& img, int levels) {
    Mat lut(1, 256, CV_8U), out;
    for (int i = 0; i < 256; i++) lut.at<uchar>(i) = (uchar)(i * levels / 256 * 255 / (levels - 1));
    cv::LUT(img, lut, out);
    return out;
}

// img blacked out where mask is 0.
static Mat outline(const Mat& img, const Mat& mask) { Mat out; img.copyTo(out, mask); return out; }

// img (RGB or grey) multiplied by the grey shade g, 255 leaving it unchanged.
static Mat shade(const Mat& img, const Mat& g) {
    Mat g3 = g, out;
    if (img.channels() == 3) cv::cvtColor(g, g3, cv::COLOR_GRAY2RGB);
    cv::multiply(img, g3, out, 1 / 255.0);
    return out;
}

// The kept texture resized to size, or plain white paper when none is kept.
static Mat paper(cv::Size size) {
    Mat out(size, CV_8U, cv::Scalar(255));
    if (!texture.empty()) cv::resize(texture, out, size);
    return out;
}

// OpenCV's shaded pencil drawing of m, in grey or in the picture's colours, written into m.
static void pencilDrawing(Mat& m, bool colour) {
    Mat g, c;
    cv::pencilSketch(rgb(m), g, c, 60, 0.07f, 0.1f);
    put(colour ? c : g, m);
}

extern "C" {

// Pencil: fine grey pencil lines on white.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_Pencil(JNIEnv*, jclass, jlong addr) {
    Mat& m = at(addr);
    put(dodge(gray(m), 3), m);
}

// Black and white: grey with its histogram spread for full contrast.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_BlackNWhite(JNIEnv*, jclass, jlong addr) {
    Mat& m = at(addr);
    Mat g;
    cv::equalizeHist(gray(m), g);
    put(g, m);
}

// Keeps a copy of the grey texture that the sketch filters shade with.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_LoadSketchTexture(JNIEnv*, jclass, jlong addr) {
    texture = at(addr).clone();
}

// Pencil sketch: OpenCV's shaded grey pencil drawing.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_PencilSketch(JNIEnv*, jclass, jlong addr) {
    pencilDrawing(at(addr), false);
}

// Drawing: black ink outlines on white.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_Drawing(JNIEnv*, jclass, jlong addr) {
    Mat& m = at(addr);
    put(edges(m), m);
}

// Color pencil: OpenCV's pencil drawing in the picture's colours.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorPencil(JNIEnv*, jclass, jlong addr) {
    pencilDrawing(at(addr), true);
}

// Color pop: smoothed colours cut to three levels a channel, with black outlines.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorPop(JNIEnv*, jclass, jlong addr) {
    Mat& m = at(addr);
    put(outline(posterize(smooth(rgb(m)), 3), edges(m)), m);
}

// Pastel: softly smoothed colours lightened toward white.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_Pastel(JNIEnv*, jclass, jlong addr) {
    Mat& m = at(addr);
    Mat s;
    cv::edgePreservingFilter(rgb(m), s, cv::RECURS_FILTER, 60, 0.4f);
    put(s * 0.6 + cv::Scalar::all(100), m);
}

// Color sketch: each colour channel dodged, so outlines come out as coloured lines on white.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorSketch(JNIEnv*, jclass, jlong addr) {
    Mat& m = at(addr);
    put(dodge(rgb(m), 4), m);
}

// Crayon: waxy, detail-enhanced colours laid in short grainy strokes.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_Crayon(JNIEnv*, jclass, jlong addr) {
    Mat& m = at(addr);
    Mat c, grain(m.size(), CV_8U);
    cv::detailEnhance(rgb(m), c, 10, 0.15f);
    cv::medianBlur(c, c, 5);
    cv::RNG(6).fill(grain, cv::RNG::UNIFORM, 110, 256);
    cv::blur(grain, grain, cv::Size(1, 9));
    put(shade(c, grain), m);
}

// Water color: OpenCV's stylization, smooth washes of colour with soft edges.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_WaterColor(JNIEnv*, jclass, jlong addr) {
    Mat& m = at(addr);
    Mat s;
    cv::stylization(rgb(m), s, 60, 0.3f);
    put(s * 0.8 + cv::Scalar::all(51), m);
}

// Scales the brightness of the colour channels by v, leaving alpha.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorValue(JNIEnv*, jclass, jlong addr, jdouble v) {
    Mat& m = at(addr);
    cv::multiply(m, cv::Scalar(v, v, v, 1), m);
}

// Cartoon: smoothed colours flattened to a few levels, with dark outlines.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_CartoonFilter(JNIEnv*, jclass, jlong src, jlong dst) {
    Mat& s = at(src);
    put(outline(posterize(smooth(rgb(s)), 6), edges(s)), at(dst));
}

// Grey cartoon: smoothed grey flattened to a few shades, with dark outlines.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_GrayCartoonFilter(JNIEnv*, jclass, jlong src, jlong dst) {
    Mat& s = at(src);
    put(outline(posterize(smooth(gray(s)), 5), edges(s)), at(dst));
}

// Color sketch filter: light colours under pencil lines, shaded with the texture.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_ColorSketchFilter(JNIEnv*, jclass, jlong src, jlong dst) {
    Mat& s = at(src);
    Mat light = rgb(s) * 0.4 + cv::Scalar::all(153);
    put(shade(shade(light, dodge(gray(s), 5)), paper(s.size())), at(dst));
}

// Pencil sketch filter: grey pencil lines shaded with the texture.
JNIEXPORT void JNICALL Java_bribedex_cartoon_photo_picture_converter_editor_app_EffectTask_PencilSketchFilter(JNIEnv*, jclass, jlong src, jlong dst) {
    Mat& s = at(src);
    put(shade(dodge(gray(s), 5), paper(s.size())), at(dst));
}

}
