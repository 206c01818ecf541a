/*
 * Small working replacement for the IndicatorSeekBar widget library: Android's SeekBar (0 to 100)
 * under a text indicator that shows the progress in the given format.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class IndicatorSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private final TextView indicator;
    private final SeekBar seekBar;
    private String indicatorTextFormat = "${PROGRESS}";
    private OnSeekChangeListener listener;

    /**
     * Here attrs only reaches LinearLayout, so the library's own XML attributes, such as its
     * minimum, maximum or starting progress, are not read, and the bar is always 0 to 100.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER_HORIZONTAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        addView(indicator, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(seekBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        showIndicator();
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setIndicatorTextFormat(String format) {
        indicatorTextFormat = format;
        showIndicator();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private void showIndicator() {
        indicator.setText(indicatorTextFormat.replace("${PROGRESS}", String.valueOf(seekBar.getProgress())));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        showIndicator();
        if (listener != null) {
            // This SeekParams carries only the progress, unlike the library's, which also carries
            // fields such as the bar and fromUser.
            listener.onSeeking(new SeekParams(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
