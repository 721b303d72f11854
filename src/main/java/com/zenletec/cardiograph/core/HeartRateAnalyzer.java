/*
 * Describes a heart rate against a normal distribution with mean 75 and deviation 12. Below 65 it
 * says the rate is slower than 99 minus its rank percent of people. Above 85 it says faster than
 * its rank percent. Otherwise it says the rate is normal.
 */
package com.zenletec.cardiograph.core;

import com.zenletec.cardiograph.support.PercentileCalculator;

public class HeartRateAnalyzer {

    public HeartRateAnalyzer() {
        calculator = new PercentileCalculator(75, 12);
    }

    public String describe(int heartBeat) {

        String summary = "";

        if (heartBeat < 65) {
            int lowPercent = 99 - calculator.percentRank(heartBeat);
            summary = "您的心率比" + lowPercent + "%的人慢！";
        } else if (heartBeat > 85) {
            // For 95 the rank is 95.
            int highPercent = calculator.percentRank(heartBeat);
            summary = "您的心率比" + highPercent + "%的人快！";
        } else {
            summary = "您的心率处于正常范围内。";
        }

        return summary;
    }

    /**
     * 计算百分位
     * 
     * @param value
     * @return
     */
    public int percentRank(int value) {
        return calculator.percentRank(value);
    }

    private PercentileCalculator calculator;
}
