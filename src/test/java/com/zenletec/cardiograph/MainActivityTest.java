/*
 * Robolectric tests that drive MainActivity end to end. measure taps start and pushes synthetic,
 * uniform-brightness frames straight into the camera container's preview callback, and the tests
 * then read the rate, state and assessment text views. One test checks a steady 72-per-minute
 * pulse and stopping by the button, the other a flat signal and stopping on pause.
 */
package com.zenletec.cardiograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import com.zenletec.cardiograph.core.BeatState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Taps start, then feeds the camera frames whose brightness pulses at the given rate. */
    private void measure(double pulsePerMinute, long millis) throws InterruptedException {
        activity.findViewById(R.id.start).performClick();
        assertTrue(activity.monitor.isRunning());
        // The first child of the camera container is expected to implement Camera.PreviewCallback,
        // and frames go to it directly with no camera attached.
        Camera.PreviewCallback camera = (Camera.PreviewCallback)
                ((FrameLayout) activity.findViewById(R.id.camera_container)).getChildAt(0);
        byte[] frame = new byte[640 * 480];
        long begin = System.currentTimeMillis();
        for (long now = begin; now - begin < millis; now = System.currentTimeMillis()) {
            double pulse = Math.sin(2 * Math.PI * pulsePerMinute * (now - begin) / 60000.0);
            // Every byte of the frame gets the same value, from 88 to 168. Above 127 the cast
            // wraps, so 168 is stored as -88. At 72 per minute one period is 833 ms, about 25
            // frames at 33 ms apart.
            Arrays.fill(frame, (byte) (128 + 40 * pulse));
            camera.onPreviewFrame(frame, null);
            Thread.sleep(33);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void measuresThePulseOfAFingertip() throws InterruptedException {
        measure(72, 12000);
        String rate = text(R.id.rate);
        // This takes the digits before the first space, so the rate format must start with the
        // number and a space. Any value from 69 to 75 passes.
        int bpm = Integer.parseInt(rate.substring(0, rate.indexOf(' ')));
        assertTrue(rate, Math.abs(bpm - 72) <= 3);
        // stable for more than twelve beats: the state is FINE and the rate is assessed
        assertEquals(activity.getResources().getStringArray(R.array.beat_states)[BeatState.FINE.ordinal()],
                text(R.id.state));
        assertEquals("您的心率处于正常范围内。", text(R.id.assessment));

        activity.findViewById(R.id.start).performClick();
        assertFalse(activity.monitor.isRunning());
        assertEquals(activity.getString(R.string.start), text(R.id.start));
    }

    @Test
    public void showsNoRateWithoutAFingerAndStopsWhenLeft() throws InterruptedException {
        measure(0, 2000);
        // With a pulse of 0 every frame is a flat 128, and no rate is written.
        assertEquals("", text(R.id.rate));

        // Pausing runs onPause, which stops the running monitor.
        controller.pause();
        assertFalse(activity.monitor.isRunning());
    }
}
