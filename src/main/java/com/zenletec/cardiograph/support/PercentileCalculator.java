/*
 * Converts values to percentiles of a normal distribution with a given mean and standard
 * deviation, using a rational approximation of the error function.
 */
package com.zenletec.cardiograph.support;

public class PercentileCalculator {

    public PercentileCalculator(double mean, double deviation) {
        this.mean = mean;
        this.stdDev = deviation;
    }

    /**
     * 计算高斯误差函数
     * 
     * @param x
     * @return
     */
    private double erf(double x) {
        double v = Math.abs(x);
        // Computes erf for |x|, then restores the sign, since erf is odd.
        double erfAbs = 1.0 - 1.0 / Math.pow(coefA * v + 1.0 + coefB * v * v
                + coefC * v * v * v + coefD * v * v * v * v, 4.0);
        if (x > 0) {
            return erfAbs;
        } else {
            return -erfAbs;
        }
    }
    
    /**
     * 计算累积概率值
     * 
     * @param value
     * @return
     */
    public double cumulative(double value) {
        // Normal cumulative probability; at the mean the argument is 0, giving 0.5.
        return 0.5 * (1.0 + erf((value - mean) / (stdDev * Math.sqrt(2))));
    }
    
    /**
     * 计算百分位
     * 
     * @param value
     * @return
     */
    public int percentRank(int value) {
        // Truncates toward zero; at the mean this gives 50.
        return (int)(cumulative(value) * 100);
    }

    /**
     * 高斯函数均值
     */
    private double mean;

    /**
     * 高斯函数标准差
     */
    private double stdDev;

    // Coefficients for the error function approximation
    final double coefA = 0.278393;
    final double coefB = 0.230389;
    final double coefC = 0.000972;
    final double coefD = 0.078108;
}
