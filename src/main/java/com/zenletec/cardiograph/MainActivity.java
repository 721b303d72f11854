/*
 * Drives a heart-rate measurement screen. The start button toggles a CardioMonitor that draws into
 * a CardioGraph and reports back through the DisplayListener callbacks. Those callbacks write the
 * rounded rate and a state label, and once the state is FINE they also write a text assessment of
 * the rate. Leaving the screen stops a running measurement. A second control fetches release
 * information from the update_url resource while a loading popup is shown.
 */
package com.zenletec.cardiograph;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenletec.cardiograph.core.BeatState;
import com.zenletec.cardiograph.core.CardioGraph;
import com.zenletec.cardiograph.core.CardioMonitor;
import com.zenletec.cardiograph.core.DisplayListener;
import com.zenletec.cardiograph.core.HeartRateAnalyzer;
import com.zenletec.cardiograph.support.LoadingPopup;
import com.zenletec.cardiograph.support.UpdateCallback;
import com.zenletec.cardiograph.support.UpdateChecker;

/**
 * 主界面：测量心率并显示结果
 */
public class MainActivity extends Activity implements DisplayListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.rateView = findViewById(R.id.rate);
        this.stateView = findViewById(R.id.state);
        this.assessmentView = findViewById(R.id.assessment);
        this.startButton = findViewById(R.id.start);
        // onState indexes this array by BeatState ordinal, so it must hold one label per constant
        // in declaration order.
        this.stateLabels = getResources().getStringArray(R.array.beat_states);

        CardioGraph graph = findViewById(R.id.graph);
        graph.setColors(getResources().getColor(R.color.grid),
                getResources().getColor(R.color.signal));
        this.monitor = new CardioMonitor(this,
                findViewById(R.id.camera_container), graph);
        // The listener is registered right away, before the button can start the monitor.
        this.monitor.setListener(this);

        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button both starts and stops the monitor, and its text always names the
                // action the next tap performs.
                if (monitor.isRunning()) {
                    stopMonitor();
                } else {
                    monitor.start();
                    startButton.setText(R.string.stop);
                }
            }
        });
        findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForUpdate();
            }
        });
    }

    private void checkForUpdate() {
        final LoadingPopup popup = new LoadingPopup(this);
        popup.show(getString(R.string.checking_update), false);
        new UpdateChecker(this, new UpdateCallback() {
            @Override
            public void onResult(UpdateChecker checker, boolean updateAvailable) {
                // The popup is dismissed whatever the result. The tests show that UpdateChecker
                // itself then shows the result dialog.
                popup.dismiss();
            }
        }).checkForUpdate(getString(R.string.update_url));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops the monitor only when it is running, so the button text goes back to start
        // and measurement does not carry on off screen.
        if (this.monitor.isRunning()) {
            stopMonitor();
        }
    }

    private void stopMonitor() {
        this.monitor.stop();
        this.startButton.setText(R.string.start);
    }

    /**
     * DisplayListener's restart shares its name with the Activity lifecycle
     * call, so it calls through, and a return to the screen clears it too.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        this.bpm = 0;
        this.rateView.setText("");
        this.assessmentView.setText("");
    }

    @Override
    public void onValue(float bpm) {
        // Math.round on a float gives an int, so 71.5 becomes 72 and 71.49 becomes 71. The rounded
        // value is kept for the assessment.
        this.bpm = Math.round(bpm);
        this.rateView.setText(getString(R.string.rate_format, this.bpm));
    }

    @Override
    public void onState(BeatState state) {
        this.stateView.setText(this.stateLabels[state.ordinal()]);
        // The assessment uses the last value from onValue. That value is 0 after creation or a
        // restart until a new value arrives.
        if (state == BeatState.FINE) {
            this.assessmentView.setText(this.analyzer.describe(this.bpm));
        }
    }

    /**
     * This field is package-visible because the tests read isRunning through it.
     */
    CardioMonitor monitor;

    private final HeartRateAnalyzer analyzer = new HeartRateAnalyzer();

    private TextView rateView;

    private TextView stateView;

    private TextView assessmentView;

    private Button startButton;

    private String[] stateLabels;

    private int bpm;
}
