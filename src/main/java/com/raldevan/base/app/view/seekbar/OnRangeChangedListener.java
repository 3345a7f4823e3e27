/*
 * Callback for RangeSeekBar: one call on each value change, plus calls at the start and end of a
 * drag telling which thumb moves.
 */
package com.raldevan.base.app.view.seekbar;

public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
