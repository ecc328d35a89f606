package image.source;

/**
 * The pixels that Histogram reads, by row and column.
 */
public interface PixelSource {
    int getWidth();

    int getHeight();

    boolean isGrayscale();

    boolean isColor();

    int getGray(int row, int col);

    int getFirstChannel(int row, int col);

    int getSecondChannel(int row, int col);

    int getThirdChannel(int row, int col);
}
