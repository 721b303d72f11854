/*
 * Receives detection restarts, heart rates in beats per minute, and beat states.
 */
package com.zenletec.cardiograph.core;

public interface DisplayListener {

	public void onRestart();

	public void onValue(float bpm);

	public void onState(BeatState state);
}
