/*
 * Builds intensity histograms from a PixelSource and summarises each one with HistogramStats. The
 * constructor scans every pixel once, row by row, and fills one 256-bin array for a grayscale
 * source or three for a color source. Each array is then wrapped in its own HistogramStats, and
 * only the gray result has a getter.
 */
package image.histogram;

import image.source.PixelSource;
import image.stats.HistogramStats;

public class Histogram {

    private HistogramStats thirdChannel = null, gray = null, secondChannel = null;
    private int pixelCount = 0;
    private HistogramStats firstChannel = null;

    /**
     * Throws whenever the source was not grayscale, because gray statistics are only built on that
     * branch.
     */
    public HistogramStats getGray() {
        if (gray == null) {
            throw new IllegalArgumentException("Histogram gray null");
        } else {
            return gray;
        }
    }

    public Histogram(PixelSource pixelSource) {
        int[] grayHist = null, histOne = null, histTwo = null, histThree = null;
        int width = pixelSource.getWidth(),
                height = pixelSource.getHeight();
        int v, x;

        // Each sample must lie in 0 to 255 to index the 256 bins. A source that is neither
        // grayscale nor color leaves every statistic null and pixelCount at 0.
        if (pixelSource.isGrayscale()) {
            grayHist = new int[256];
            for (v = 0; v < height; v++) {
                for (x = 0; x < width; x++) {
                    grayHist[pixelSource.getGray(v, x)]++;
                    pixelCount++;
                }
            }
            gray = new HistogramStats(grayHist);
        } else if (pixelSource.isColor()) {
            histOne = new int[256];
            histTwo = new int[256];
            histThree = new int[256];
            for (v = 0; v < height; v++) {
                for (x = 0; x < width; x++) {
                    int pxOne = pixelSource.getFirstChannel(v, x),
                            pxTwo = pixelSource.getSecondChannel(v, x),
                            pxThree = pixelSource.getThirdChannel(v, x);
                    histOne[pxOne]++;
                    histTwo[pxTwo]++;
                    histThree[pxThree]++;
                    pixelCount++;
                }
            }
            firstChannel = new HistogramStats(histOne);
            secondChannel = new HistogramStats(histTwo);
            thirdChannel = new HistogramStats(histThree);
        }
    }
}
