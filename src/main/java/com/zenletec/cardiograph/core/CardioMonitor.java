/*
 * Connects camera, detector and display. Each frame's brightness from CameraPreview goes to a
 * HeartBeatDetector with a 200-sample window. The detector's callbacks update the CardioGraph and
 * forward rate and state to the DisplayListener. setListener must be called before start, since
 * these callbacks use the listener without a null check.
 */
package com.zenletec.cardiograph.core;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * 心电监测器
 */
public class CardioMonitor implements DetectorListener,FrameCallback {

	public CardioMonitor(Context context, FrameLayout cameraContainer,
			CardioGraph graph) {
		this.context = context;
		this.container = cameraContainer;
		this.graph = graph;

		this.preview = new CameraPreview(this.context);
		this.preview.setCallback(this);
		this.container.addView(this.preview);

		// initialize detector
		detector = new HeartBeatDetector(200);
		detector.setListener(this);
	}

	/**
	 * start camera preview
	 */
	public void start() {
		this.preview.start();
		this.running = true;
	}

	@Override
	public void onFrame(int index, float brightness) {
        // Index 0 comes only with the first frame after a start, so every start clears the
        // detector and reports a restart.
        if (index == 0) {
            detector.restart();
            listener.onRestart();
        }
        detector.addSample(brightness);
	}

	public void drawGraph(CardioGraph graph) {
		if (latestSamples != null) {
			graph.setSamples(latestSamples);
		}
	}

	@Override
	public void onSamples(LinkedList<Sample> samples) {
		graph.setSamples(samples);
		this.latestSamples = samples;
	}

	@Override
	public void onSample(Sample beat, float intervalMillis) {
		// Converts a beat interval to beats per minute; 800 ms gives 75.
		listener.onValue(60000f / intervalMillis);
	}

	@Override
	public void onState(BeatState state) {
		listener.onState(state);
	}

	public void setListener(DisplayListener dl) {
		this.listener = dl;
	}

	/**
	 * stop camera preview
	 */
	public void stop() {
		this.preview.stop();
		this.running = false;
	}

	/**
	 * check is monitor running
	 * 
	 * @return
	 */
	public boolean isRunning() {
		return this.running;
	}

	private CameraPreview preview;

	private Context context;

	private FrameLayout container;

	private boolean running;

	private CardioGraph graph;

	private LinkedList<Sample> latestSamples = null;

	private HeartBeatDetector detector;

	private DisplayListener listener;
}
