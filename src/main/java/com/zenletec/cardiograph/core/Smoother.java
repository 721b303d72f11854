/*
 * Running average whose weight grows with each update up to window, then updates by 1/window of
 * each new value.
 */
package com.zenletec.cardiograph.core;

public class Smoother {

	public Smoother(int windowSize) {
		this.window = windowSize;
	}

	public final float getValue() {
		return this.value;
	}

	public final float update(float newValue) {
		count += 1;
		int weight = Math.min(window, count);
		this.value = newValue / weight + this.value * (weight - 1) / weight;
		return this.value;
	}

	public final void reset() {
		this.value = 0;
		this.count = 0;
	}

	private int window = 1;
	private float value = 0;
	private int count = 0;

}
