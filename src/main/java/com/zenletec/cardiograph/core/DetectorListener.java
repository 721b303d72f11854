/*
 * Receives detected beats with intervals, each updated sample window, and beat state changes.
 */
package com.zenletec.cardiograph.core;

import java.util.LinkedList;

public interface DetectorListener {

    void onSample(Sample beat, float intervalMillis);
    
    void onSamples(LinkedList<Sample> samples);
    
    void onState(BeatState state);
    
}
