/*
 * Receives each preview frame's index and its average brightness in [0, 1).
 */
package com.zenletec.cardiograph.core;

/**
 * 帧读取回调接口
 *
 */
public interface FrameCallback {
	void onFrame(int index,float brightness);
}
