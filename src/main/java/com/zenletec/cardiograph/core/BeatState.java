package com.zenletec.cardiograph.core;

/**
 * Heart Beat State
 * 
 */
public enum BeatState {

    /**
     * initializing
     */
	INIT,

    /**
     * detecting
     */
	SEARCHING,

    /**
     * stable
     */
	STEADY,

    /**
     * stable for many beats
     */
	FINE,

    /**
     * unstable
     */
	UNSTABLE
}
