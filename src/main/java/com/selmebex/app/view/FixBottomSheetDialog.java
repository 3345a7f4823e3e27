/*
 * After super.onCreate, sizes the dialog window to the screen height minus the status bar height,
 * which is read from the system dimen resource.
 */
package com.selmebex.app.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * BottomSheetDialog whose window stops below the status bar, so the status bar keeps its colour
 * while the sheet is shown.
 */
public class FixBottomSheetDialog extends BottomSheetDialog {

    public FixBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // If the resource is missing, the id is 0 and the status bar counts as 0 px, so the window
        // gets the full display height.
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
        int height = dm.heightPixels - statusBar;
        if (getWindow() != null) {
            // For example, a 2340 px display and a 96 px status bar give a 2244 px window; a
            // result of 0 or less falls back to MATCH_PARENT.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
