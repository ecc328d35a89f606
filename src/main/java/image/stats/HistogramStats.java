/*
 * Computes summary statistics for a bin-count array once, at construction. Mean, spread, median,
 * mode and entropy come from Statistics, while the range of occupied indices is found here.
 */
package image.stats;

public class HistogramStats {

    private long total;
    private double mean, stdDev, entropy;
    private int[] histogram;
    private int median, maxIndex, minIndex, modeIndex;

    public HistogramStats(int[] argHist) {
        // The caller's array itself is kept, so later edits show through getHistogram but do not
        // recompute any statistic.
        histogram = argHist;

        entropy = 0;
        mean = 0;
        stdDev = 0;
        median = 0;

        // Compute histogram statistics
        computeStats();
    }

    private void computeStats() {
        int i, len = histogram.length;
        maxIndex = 0;
        // Starting at the length lets any non-zero bin lower it; an all-zero histogram leaves
        // minIndex at the length and maxIndex at 0.
        minIndex = len;
        total = 0;
        for (i = 0; i < len; i++) {
            if (histogram[i] != 0) {
                if (i > maxIndex) {
                    maxIndex = i;
                }
                if (i < minIndex) {
                    minIndex = i;
                }
                total += histogram[i];
            }
        }
        // Mean
        mean = Statistics.mean(histogram);

        // Standard deviation
        stdDev = Statistics.stdDev(histogram, mean);

        // Median
        median = Statistics.median(histogram);

        modeIndex = Statistics.mode(histogram);

        entropy = Statistics.entropy(histogram);
    }

    // Getter function
    public int[] getHistogram() {
        return histogram;
    }
}
