package com.filter.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.filter.cartoonfilter.AppConfig;

import image.histogram.Histogram;
import image.kernel.GaussianKernel;
import image.source.ArrayPixelSource;
import image.source.PixelSource;

import java.util.Arrays;

/**
 * Applies the Java effects, named by their AppConfig labels, to the bitmap given at construction.
 * Each works on its ARGB pixels and returns a new opaque ARGB_8888 bitmap of the same size.
 */
public class ImageEffectProcessor {
    // Tones of the named sketches; a sketch_rrggbb label carries its own.
    private static final int SEPIA = 0x704214, BLUE = 0x1A3C8C, GREEN = 0x1B6B2A;
    // Halftone cell side, and the sketch level up to which sketch_lines keeps a stroke.
    private static final int CELL = 6, STROKE = 200;

    private final Bitmap source;
    private final int width, height;
    private final AppConfig config;

    public ImageEffectProcessor(Context context, Bitmap source) {
        this.source = source;
        width = source.getWidth();
        height = source.getHeight();
        config = AppConfig.getInstance();
    }

    // MAIN FUNCTION; a label that names no effect throws IllegalArgumentException.
    public Bitmap applyEffect(String label) {
        int[] argb = new int[width * height];
        source.getPixels(argb, 0, width, 0, 0, width, height);
        int[] out;
        if (label.equals(config.sketchLabel)) {
            out = tone(sketch(argb), 0);
        } else if (label.equals(config.sketchColorLabel)) {
            out = sketchColor(argb);
        } else if (label.equals(config.sketchSepiaLabel)) {
            out = tone(sketch(argb), SEPIA);
        } else if (label.equals(config.sketchBlueLabel)) {
            out = tone(sketch(argb), BLUE);
        } else if (label.equals(config.sketchGreenLabel)) {
            out = tone(sketch(argb), GREEN);
        } else if (label.matches("sketch_\\p{XDigit}{6}")) {
            out = tone(sketch(argb), Integer.parseInt(label.substring(7), 16));
        } else if (label.equals(config.sketchLinesLabel)) {
            out = binary(sketch(argb), STROKE);
        } else if (label.equals(config.sketchHalfToneLabel)) {
            out = halftone(sketch(argb), null, false);
        } else if (label.equals(config.sketchHalfToneSquaresLabel)) {
            out = halftone(sketch(argb), null, true);
        } else if (label.equals(config.halftoneSquareSketchLabel)) {
            int[] colour = sketchColor(argb);
            out = halftone(grey(colour), colour, true);
        } else if (label.equals(config.makeOtsuLabel)) {
            int[] grey = grey(argb);
            out = binary(grey, otsu(grey));
        } else if (label.equals(config.paintingLabel)) {
            out = oilPaint(argb, 3, 20);
        } else if (label.equals(config.abstractPaintingLabel)) {
            out = posterise(oilPaint(argb, 4, 6), 4);
        } else if (label.equals(config.lineDrawingStandaloneLabel)) {
            out = edges(grey(argb), config.lowThreshold, config.highThreshold);
        } else {
            throw new IllegalArgumentException("No effect " + label);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    private static int rgb(int r, int g, int b) {
        return Color.BLACK | r << 16 | g << 8 | b;
    }

    // Grey levels 0..255, the luma of ArrayPixelSource.
    private int[] grey(int[] argb) {
        PixelSource pixels = new ArrayPixelSource(width, height, argb, false);
        int[] grey = new int[argb.length];
        for (int y = 0, i = 0; y < height; y++) {
            for (int x = 0; x < width; x++, i++) {
                grey[i] = pixels.getGray(y, x);
            }
        }
        return grey;
    }

    // Gaussian blur with a normalised size x size kernel; the edge pixels repeat outwards.
    private int[] blur(int[] values, double sigma, int size) {
        double[][] kernel = new GaussianKernel(sigma).kernel(size);
        double sum = 0;
        for (double[] row : kernel) {
            for (double k : row) {
                sum += k;
            }
        }
        int half = size / 2;
        int[] out = new int[values.length];
        for (int y = 0, i = 0; y < height; y++) {
            for (int x = 0; x < width; x++, i++) {
                double acc = 0;
                for (int ky = 0; ky < size; ky++) {
                    int row = Math.min(height - 1, Math.max(0, y + ky - half)) * width;
                    for (int kx = 0; kx < size; kx++) {
                        acc += kernel[ky][kx] * values[row + Math.min(width - 1, Math.max(0, x + kx - half))];
                    }
                }
                out[i] = (int) Math.round(acc / sum);
            }
        }
        return out;
    }

    // Pencil sketch in grey levels: colour dodge of the grey by its blurred inverse; flat areas
    // come out white.
    private int[] sketch(int[] argb) {
        int[] grey = grey(argb), inverse = new int[grey.length];
        for (int i = 0; i < grey.length; i++) {
            inverse[i] = 255 - grey[i];
        }
        int[] blurred = blur(inverse, 2.5, 11);
        for (int i = 0; i < grey.length; i++) {
            int rest = 255 - blurred[i];
            grey[i] = rest == 0 ? 255 : Math.min(255, grey[i] * 255 / rest);
        }
        return grey;
    }

    // The sketch multiplied by the photo's colours.
    private int[] sketchColor(int[] argb) {
        int[] s = sketch(argb), out = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            out[i] = rgb((p >> 16 & 0xFF) * s[i] / 255, (p >> 8 & 0xFF) * s[i] / 255, (p & 0xFF) * s[i] / 255);
        }
        return out;
    }

    // Grey levels toned from the colour rgb (at black) to white; black leaves them grey.
    private static int[] tone(int[] grey, int rgb) {
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        int[] out = new int[grey.length];
        for (int i = 0; i < grey.length; i++) {
            int s = grey[i];
            out[i] = rgb(r + (255 - r) * s / 255, g + (255 - g) * s / 255, b + (255 - b) * s / 255);
        }
        return out;
    }

    // Black at and below the threshold, white above.
    private static int[] binary(int[] grey, int threshold) {
        int[] out = new int[grey.length];
        for (int i = 0; i < grey.length; i++) {
            out[i] = grey[i] > threshold ? Color.WHITE : Color.BLACK;
        }
        return out;
    }

    // Halftone on white: in each cell a dot or square covering the cell's mean darkness, in black
    // or the cell's mean ink.
    private int[] halftone(int[] grey, int[] ink, boolean squares) {
        int[] out = new int[grey.length];
        Arrays.fill(out, Color.WHITE);
        for (int cy = 0; cy < height; cy += CELL) {
            for (int cx = 0; cx < width; cx += CELL) {
                int yEnd = Math.min(height, cy + CELL), xEnd = Math.min(width, cx + CELL);
                int n = (yEnd - cy) * (xEnd - cx);
                long dark = 0, r = 0, g = 0, b = 0;
                for (int y = cy; y < yEnd; y++) {
                    for (int x = cx; x < xEnd; x++) {
                        int i = y * width + x;
                        dark += 255 - grey[i];
                        if (ink != null) {
                            r += ink[i] >> 16 & 0xFF;
                            g += ink[i] >> 8 & 0xFF;
                            b += ink[i] & 0xFF;
                        }
                    }
                }
                double share = dark / (255.0 * n);
                // Half the square's side, or the dot's radius.
                double half = squares ? CELL * Math.sqrt(share) / 2 : CELL * Math.sqrt(share / Math.PI);
                double mx = (cx + xEnd) / 2.0, my = (cy + yEnd) / 2.0;
                int colour = ink == null ? Color.BLACK : rgb((int) (r / n), (int) (g / n), (int) (b / n));
                for (int y = cy; y < yEnd; y++) {
                    for (int x = cx; x < xEnd; x++) {
                        double dx = x + 0.5 - mx, dy = y + 0.5 - my;
                        if (squares ? Math.abs(dx) < half && Math.abs(dy) < half : dx * dx + dy * dy < half * half) {
                            out[y * width + x] = colour;
                        }
                    }
                }
            }
        }
        return out;
    }

    // Otsu's threshold: the one maximising the between-class variance of the grey histogram.
    private int otsu(int[] grey) {
        int[] hist = new Histogram(new ArrayPixelSource(width, height, grey, true)).getGray().getHistogram();
        long total = grey.length, sumAll = 0, count = 0, sum = 0;
        for (int t = 0; t < 256; t++) {
            sumAll += (long) t * hist[t];
        }
        double best = -1;
        int threshold = 0;
        for (int t = 0; t < 256; t++) {
            count += hist[t];
            sum += (long) t * hist[t];
            if (count == 0 || count == total) {
                continue;
            }
            double diff = (double) sum / count - (double) (sumAll - sum) / (total - count);
            double between = (double) count * (total - count) * diff * diff;
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        return threshold;
    }

    // Oil paint: each pixel takes the mean colour of the most common of `levels` intensity
    // levels within `radius` of it.
    private int[] oilPaint(int[] argb, int radius, int levels) {
        int[] grey = grey(argb), out = new int[argb.length];
        int[] count = new int[levels], r = new int[levels], g = new int[levels], b = new int[levels];
        for (int y = 0, i = 0; y < height; y++) {
            for (int x = 0; x < width; x++, i++) {
                Arrays.fill(count, 0);
                Arrays.fill(r, 0);
                Arrays.fill(g, 0);
                Arrays.fill(b, 0);
                for (int yy = Math.max(0, y - radius); yy <= Math.min(height - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(width - 1, x + radius); xx++) {
                        int j = yy * width + xx, level = grey[j] * levels / 256;
                        count[level]++;
                        r[level] += argb[j] >> 16 & 0xFF;
                        g[level] += argb[j] >> 8 & 0xFF;
                        b[level] += argb[j] & 0xFF;
                    }
                }
                int m = 0;
                for (int l = 1; l < levels; l++) {
                    if (count[l] > count[m]) {
                        m = l;
                    }
                }
                out[i] = rgb(r[m] / count[m], g[m] / count[m], b[m] / count[m]);
            }
        }
        return out;
    }

    // Each channel rounded to `steps` evenly spaced values from 0 to 255.
    private static int[] posterise(int[] argb, int steps) {
        int[] out = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                int c = argb[i] >> shift & 0xFF;
                p |= Math.round(c * (steps - 1) / 255f) * 255 / (steps - 1) << shift;
            }
            out[i] = Color.BLACK | p;
        }
        return out;
    }

    // Canny-like edges, black on white: Sobel gradient of the lightly blurred grey, thinned to
    // its maxima across the edge, then kept where above high or linked to such through above low.
    private int[] edges(int[] grey, int low, int high) {
        int[] g = blur(grey, 1.0, 5);
        int n = g.length, w = width;
        double[] mag = new double[n];
        int[] across = new int[n];
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1, i = y * w + 1; x < w - 1; x++, i++) {
                int gx = g[i - w + 1] + 2 * g[i + 1] + g[i + w + 1] - g[i - w - 1] - 2 * g[i - 1] - g[i + w - 1];
                int gy = g[i + w - 1] + 2 * g[i + w] + g[i + w + 1] - g[i - w - 1] - 2 * g[i - w] - g[i - w + 1];
                mag[i] = Math.hypot(gx, gy);
                // Offset of the neighbour along the gradient, by 45-degree sectors.
                double angle = (Math.toDegrees(Math.atan2(gy, gx)) + 180) % 180;
                across[i] = angle < 22.5 || angle >= 157.5 ? 1 : angle < 67.5 ? w + 1 : angle < 112.5 ? w : w - 1;
            }
        }
        // 2 an edge, 1 a weak candidate; the stack holds edges whose neighbours are unvisited.
        byte[] state = new byte[n];
        int[] stack = new int[n];
        int top = 0;
        for (int y = 1; y < height - 1; y++) {
            for (int i = y * w + 1; i < (y + 1) * w - 1; i++) {
                double m = mag[i];
                if (m < low || m <= mag[i - across[i]] || m < mag[i + across[i]]) {
                    continue;
                }
                if (m >= high) {
                    state[i] = 2;
                    stack[top++] = i;
                } else {
                    state[i] = 1;
                }
            }
        }
        int[] around = {-w - 1, -w, -w + 1, -1, 1, w - 1, w, w + 1};
        while (top > 0) {
            int i = stack[--top];
            for (int d : around) {
                if (state[i + d] == 1) {
                    state[i + d] = 2;
                    stack[top++] = i + d;
                }
            }
        }
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            out[i] = state[i] == 2 ? Color.BLACK : Color.WHITE;
        }
        return out;
    }
}
