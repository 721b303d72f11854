/*
 * Turns camera preview frames into a stream of brightness values. start opens the camera at its
 * smallest preview size, with a mono effect and the flash held on as a torch, and registers this
 * view for frame callbacks. Each frame becomes one average brightness, sent with a running index
 * to the FrameCallback given to setCallback, which must be set before start. stop detaches the
 * callback and releases the camera.
 */
package com.zenletec.cardiograph.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements
        Camera.PreviewCallback {

	public CameraPreview(Context ctx) {
		super(ctx);
	}

	/**
	 * Reads about 1024 evenly spaced bytes from the start of the frame, where the default NV21
	 * format keeps luminance, and returns their mean scaled into [0, 1). For 176x144, step is
	 * 25344 / 1024 = 24, giving 1056 samples.
	 */
	private float averageBrightness(byte[] data) {

		Camera.Size size = this.camera.getParameters().getPreviewSize();
		int pixels = size.width * size.height;// total pixels
		int step = pixels / 1024;
		int samples = 0;
		float acc = 0;
		for (int i = 0; i < pixels; i += step) {
			acc += data[i] & 0xFF;
			samples++;
		}
		acc /= samples;
		acc /= 256;
		return acc;
	}

	public void start() {
		this.camera = Camera.open();
		try {
			camera.setPreviewDisplay(this.getHolder());
		} catch (IOException e) {
			camera.release();
			camera = null;
			return;
		}
		setKeepScreenOn(true);

		Camera.Parameters params = camera.getParameters();
		// select min preview size,reduce computing time
		Camera.Size minSize = null;

		for (Camera.Size s : params.getSupportedPreviewSizes()) {
			Log.i("PreviewSize", "support size=" + s.width + "x" + s.height);
			if (minSize == null) {
				minSize = s;
				continue;
			} else if (s.width * s.height < minSize.width * minSize.height) {
				minSize = s;
			}
		}

		Log.i("PreviewSize", "min size=" + minSize.width + "x" + minSize.height);

		params.setPreviewSize(minSize.width, minSize.height);
		params.setColorEffect(Camera.Parameters.EFFECT_MONO);
		// set the flash mode
		params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		// set the camera with the params
		camera.setParameters(params);
		// start the camera
		frameIndex = 0;
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	public void stop() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// invoke callback
		this.callback.onFrame(this.frameIndex, averageBrightness(data));
		this.frameIndex++;
	}

	public void setCallback(FrameCallback callback) {
		this.callback = callback;
	}

	private Camera camera;

	private int frameIndex = 0;
	
	private FrameCallback callback;

}
