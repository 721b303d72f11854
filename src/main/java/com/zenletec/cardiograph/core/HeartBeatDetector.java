/*
 * Finds heart beats in a stream of brightness values. addSample wraps each value in a timestamped
 * Sample. The Sample holds the unchanged signal, an 8-sample smoothed energy, and both values'
 * differences from the previous sample; the list keeps at most windowSize samples. A beat is a
 * peak of smoothed energy 333 to 1500 ms after the previous peak. After the first beat it must
 * also fall within 0.66 to 1.33 times a 6-beat average interval. The beat count drives the
 * reported state. setListener must be called before any sample or restart.
 */
package com.zenletec.cardiograph.core;

import android.util.Log;

import java.util.LinkedList;

/**
 * 心跳信号检测器
 * 
 */
public class HeartBeatDetector {

    public HeartBeatDetector(int windowSize) {
        this.windowSize = windowSize;

        this.intervalFilter = new Smoother(6);
        // A window of 1 makes update return its input unchanged.
        this.signalFilter = new Smoother(1);
        this.energyFilter = new Smoother(8);
    }

    private void reset(BeatState newState) {
        Log.d("CVDataFlow", "========= reset");
        
        beatCount = 0;
        lastBeat = null;

        intervalFilter.reset();
        signalFilter.reset();
        energyFilter.reset();
        
        listener.onState(newState);
    }

    /**
     * 是否是振幅过零点
     * 
     * @return
     */
    private boolean isZeroCrossing() {
        if (samples.size() < 2) {
            return false;
        }
        Sample lastSample = samples.getLast();
        Sample beforeLastSample = samples.get(samples.size() - 2);

        // A peak: the energy slope turns from non-negative to non-positive.
        return lastSample.energyDelta <= 0 && beforeLastSample.energyDelta >= 0;
    }

    /**
     * detect heart beat
     */
    private void detectBeat() {
        // test if we get zero crossing
        if (!isZeroCrossing()) {
            return;
        }
        Sample lastSample = samples.getLast();

        if (null != this.lastBeat) {
            boolean ignored = false;
            // lastBeat moves at every crossing, even rejected ones, so this measures from the
            // latest crossing; lastBeatTime moves only on counted beats.
            int timeSinceLastBeat = (int) (lastSample.timestamp - this.lastBeat.timestamp);
            
            Log.d("detectHB", "span=" + timeSinceLastBeat);

            // up to 333 ms too fast
            // 1500 ms or more too slow
            if (333 < timeSinceLastBeat && timeSinceLastBeat < 1500) {

                if (beatCount == 0) {
                    // The first beat reports its raw interval without feeding the average.
                    this.listener.onSample(lastSample, timeSinceLastBeat);
                } else {
                    float lastAverageInterval = this.intervalFilter.getValue();
                    // too far from normal interval, or too close
                    float intervalRatio = lastAverageInterval > 0 ? timeSinceLastBeat
                            / lastAverageInterval
                            : 1;
                    if (intervalRatio < 0.66f) {
                        ignored = true;
                    } else if (intervalRatio > 1.33f) {
                        reset(BeatState.UNSTABLE);
                    } else {
                        float averageInterval = this.intervalFilter
                                .update(timeSinceLastBeat);
                        this.listener.onSample(lastSample, averageInterval);
                    }
                }

                if (!ignored) {
                    lastBeatTime = lastSample.timestamp;
                    beatCount++;
                }
            }
        }

        // save current as last beat
        this.lastBeat = lastSample;
    }

    /**
     * 重新开始检测
     */
    public void restart() {
        if (samples != null) {
            samples.clear();
        }
        reset(BeatState.INIT);
    }

    /**
     * 添加心跳频率样本
     * 
     * @param energy
     *            能量值
     */
    public void addSample(float energy) {
        if (null == this.samples) {
            this.samples = new LinkedList<Sample>();
        }
        // 注意：现在获得的是GMT时间戳
        long now = System.currentTimeMillis();
        Sample sample = new Sample(this);
        sample.timestamp = now;
        // smooth energy and signal
        sample.signal = signalFilter.update(energy);// 不作任何处理
        sample.energy = energyFilter.update(energy);// 平滑

        // calculate instant delta(slope) of signal and energy
        if (samples.isEmpty()) {
            sample.signalDelta = 0;
            sample.energyDelta = 0;
        } else {
            sample.signalDelta = sample.signal
                    - samples.getLast().signal;
            sample.energyDelta = sample.energy
                    - samples.getLast().energy;
        }

        samples.addLast(sample);
        // Removing after adding keeps at most windowSize samples.
        if (samples.size() > this.windowSize) {
            samples.removeFirst();
        }

        detectBeat();
        
        // State is sent again on every sample: FINE above 12 beats, STEADY for 5 to 12, SEARCHING
        // for 1 to 4, and nothing at zero.
        if (beatCount > 12) {
            listener.onState(BeatState.FINE);
        } else if (beatCount > 4) {
            listener.onState(BeatState.STEADY);
        } else if (beatCount > 0) {
            listener.onState(BeatState.SEARCHING);
        }
        

        // no beat for more than 1500 ms: reset as unstable
        if (this.beatCount > 0 && now - lastBeatTime > 1500) {
            reset(BeatState.UNSTABLE);
        }

        listener.onSamples(this.samples);
    }

    public void setListener(DetectorListener l) {
        this.listener = l;
    }
    
    private DetectorListener listener;
    
    private LinkedList<Sample> samples = null;
    
    private int windowSize = 200;
    
    private int beatCount = 0;
    
    private Sample lastBeat;

    private Smoother intervalFilter;

    private Smoother signalFilter;

    private Smoother energyFilter;

    private long lastBeatTime;
}
