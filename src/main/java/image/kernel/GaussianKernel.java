/*
 * Samples a two-dimensional Gaussian on an integer grid to build square convolution kernels of an
 * odd size.
 */
package image.kernel;

public class GaussianKernel {
    private double sigma = 1, sigmaSquared = 1;

    // Class Constructor
    public GaussianKernel(double arg) {
        setSigma(arg);
    }

    public void setSigma(double arg) {
        // The floor of 1e-8 keeps sigmaSquared above zero, so gaussian never divides by zero.
        sigma = Math.max(0.00000001, arg);
        sigmaSquared = sigma * sigma;
    }

    public double gaussian(double x, double y) {
        double xsqrd = x * x, ysqrd = y * y;
        // Values are the raw density, not rescaled to sum to 1; with sigma 1, (0,0) gives 1/(2π),
        // about 0.159.
        double result = Math.exp((xsqrd + ysqrd)/(-2 * sigmaSquared)) / (2 * Math.PI * sigmaSquared);
        return result;
    }

    public double[][] kernel(int arg) {
        // Ensure suitable Kernel size
        if (arg % 2 == 0 || arg < 3 || arg > 101) {
            throw new IllegalArgumentException("Wrong size");
        }
        int half = arg / 2, I, J, x, y;
        double[][] kernel = new double[arg][arg];
        // Fill kernel
        for (I = 0, y = -half; I < arg; I++, y++) {
            for (J = 0, x = -half; J < arg; J++, x++) {
                kernel[I][J] = this.gaussian(x, y);
            }
        }
        return kernel;
    }
}
