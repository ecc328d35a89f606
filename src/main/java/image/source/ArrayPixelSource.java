package image.source;

/**
 * Pixels held row by row in an int array: grey levels 0..255 for a grayscale source, ARGB colours
 * otherwise, whose channels are red, green and blue.
 */
public class ArrayPixelSource implements PixelSource {
    private final int width, height;
    private final int[] pixels;
    private final boolean grayscale;

    // The array is kept, not copied.
    public ArrayPixelSource(int width, int height, int[] pixels, boolean grayscale) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.grayscale = grayscale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isGrayscale() {
        return grayscale;
    }

    public boolean isColor() {
        return !grayscale;
    }

    /** A colour pixel's grey is its luma, 0.30 R + 0.59 G + 0.11 B in 0..255. */
    public int getGray(int row, int col) {
        if (grayscale) {
            return pixels[row * width + col];
        }
        return (77 * getFirstChannel(row, col) + 150 * getSecondChannel(row, col)
                + 29 * getThirdChannel(row, col) + 128) >> 8;
    }

    public int getFirstChannel(int row, int col) {
        return channel(row, col, 16);
    }

    public int getSecondChannel(int row, int col) {
        return channel(row, col, 8);
    }

    public int getThirdChannel(int row, int col) {
        return channel(row, col, 0);
    }

    // A grey pixel has its level in every channel.
    private int channel(int row, int col, int shift) {
        int p = pixels[row * width + col];
        return grayscale ? p : (p >> shift) & 0xFF;
    }
}
