/*
 * Replacement for the IndicatorSeekBar library's SeekParams (see IndicatorSeekBar): the progress
 * reached while seeking.
 */
package com.warkiz.widget;

public class SeekParams {
    public final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
