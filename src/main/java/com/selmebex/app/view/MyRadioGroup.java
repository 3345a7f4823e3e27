/*
 * onFinishInflate walks the inflated tree once, collects each RadioButton at any depth and gives
 * it a click listener that calls check. check marks the buttons whose id matches and unchecks all
 * the rest, then reports the id to the listener.
 */
package com.selmebex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice group whose RadioButtons may sit in nested rows. check() always tells the
 * listener, even when the id is already checked.
 */
public class MyRadioGroup extends LinearLayout {

    private final List<RadioButton> buttons = new ArrayList<>();
    private OnCheckedChangeListener onCheckedChangeListener;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons added after inflation are not collected, so they neither join the group nor call
        // check.
        collect(this);
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof RadioButton) {
                buttons.add((RadioButton) v);
                // This replaces any click listener set on that button before inflation finished.
                v.setOnClickListener(b -> check(b.getId()));
            } else if (v instanceof ViewGroup) {
                collect((ViewGroup) v);
            }
        }
    }

    public void check(@IdRes int id) {
        for (RadioButton b : buttons) {
            // An id that no button has unchecks them all, yet the listener still receives that id.
            b.setChecked(b.getId() == id);
        }
        if (onCheckedChangeListener != null) {
            // Runs after the buttons are updated, so the listener sees the new state.
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, @IdRes int checkedId);
    }
}
