/*
 * Static helpers that treat an int array as a histogram, with each index a value and each entry
 * its count.
 */
package image.stats;

public final class Statistics {

    public static double mean(int[] arg) {
        double mean = 0, temp = 0;
        // Mean
        for (int i = 0, len = arg.length; i < len; i++) {
            int n = arg[i];
            temp += (double) i * n;
            mean += n;
        }
        // For [1,0,3] this is (0·1+2·3)/4 = 1.5; an all-zero array gives 0.
        return mean != 0 ? temp / mean : 0;
    }

    public static double stdDev(int[] arg, double arg0) {
        double temp = 0;
        int n, mn = 0;
        for (int i = 0, len = arg.length; i < len; i++) {
            n = arg[i];
            // Population deviation about the supplied mean, divided by the total count rather than
            // count minus one.
            temp += ((i - arg0) * (i - arg0)) * n; // calculating STD
            mn += n;
        }
        return mn != 0 ? Math.sqrt(temp / mn) : 0;

    }

    public static int median(int[] arg) {
        int sum = 0, i;
        int len = arg.length;
        // Calculate median
        for (i = 0, sum = 0; i < len; i++) {
            sum += arg[i];
        }
        // The first index whose running count reaches half the total, rounded down: [1,0,3] has
        // half 2, and its running sums 1,1,4 stop at index 2.
        int h_half = sum / 2;
        for (i = 0, sum = 0; i < len; i++) {
            sum += arg[i];
            if (sum >= h_half) {
                break;
            }
        }
        return i;
    }

    public static double entropy(int[] arg) {
        int n = 0, i;
        for (int s : arg) {
            n += s;
        }
        double res, pp, ln = Math.log(10), ln2 = Math.log10(2);
        if (n != 0) {
            for (res = 0, i = 0; i < arg.length; i++) {
                pp = (double) arg[i] / n;
                if (pp != 0) {
                    // Dividing log10 by log10(2) gives log base 2, so the result is in bits: [1,1]
                    // yields 1.
                    res += -pp * (Math.log10(pp) / ln2);
                }
            }
        } else {
            res = 0;
        }

        return res;
    }

    public static int mode(int[] arg) {
        int i, c = 0, p = 0;
        for (i = 0; i < arg.length; i++) {
            // Strict comparison keeps the earliest of tied peaks; an all-zero array returns 0.
            if (arg[i] > c) {
                c = arg[i];
                p = i;
            }
        }
        return p;
    }
}
