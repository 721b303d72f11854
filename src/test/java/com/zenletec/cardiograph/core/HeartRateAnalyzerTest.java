/*
 * Checks the three kinds of text describe returns: a slower-than percentage for a low rate, a
 * normal-range sentence for middle rates, and a faster-than percentage for a high one.
 */
package com.zenletec.cardiograph.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HeartRateAnalyzerTest {

    @Test
    public void describesSlowNormalAndFastRates() {
        HeartRateAnalyzer analyzer = new HeartRateAnalyzer();
        // normal distribution, mean 75, deviation 12: 60 is about the 10th percentile, 95 the 95th
        assertEquals("您的心率比89%的人慢！", analyzer.describe(60));
        assertEquals("您的心率处于正常范围内。", analyzer.describe(65));
        assertEquals("您的心率处于正常范围内。", analyzer.describe(85));
        assertEquals("您的心率比95%的人快！", analyzer.describe(95));
    }
}
