/*
 * Holds one detector sample: timestamp, signal, smoothed energy, their slopes and the graph's
 * normalized slope.
 */
package com.zenletec.cardiograph.core;

public class Sample {

    public Sample(HeartBeatDetector detector) {
        this.detector = detector;
    }

    float signal;

    float energy;

    float signalDelta;

    float energyDelta;

    final HeartBeatDetector detector;

    long timestamp;

    float normalized;
}
