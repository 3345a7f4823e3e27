/*
 * Fixed-offset decoration: the four constructor values are written into outRect for every item,
 * whatever its position or type.
 */
package com.selmebex.app.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same offsets, in px: left, top, right, bottom.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;

    public RecyclerItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets add up between neighbours: a top and a bottom of 10 each leave 20 px between two
        // items in a vertical list.
        outRect.set(left, top, right, bottom);
    }
}
