/*
 * Expanding sets animateGroup on the adapter before expandGroup runs, so getChildView starts each
 * row of that group at alpha 0 and fades it to 1; a delayed task clears the flag after DURATION.
 * Collapsing fades the visible child rows of the group and calls collapseGroup only once that fade
 * has run. The expand fade needs an adapter that extends AnimatedExpandableListAdapter, whose
 * reference setAdapter keeps. The collapse fade works on the list's own child views whatever the
 * adapter is.
 */
package com.selmebex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose child rows fade in on expand and fade out before a collapse. Its
 * adapter supplies the rows through getRealChildView / getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * DURATION, in milliseconds, is shared by the fades and by both delayed tasks, so they stay in
     * step.
     */
    private static final long DURATION = 250;
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter still works, but expandGroupWithAnimation then expands with no fade.
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
        }
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            adapter.animateGroup = groupPos;
            // The reset runs DURATION ms later, and rows bound after that, for example by
            // scrolling, show at full alpha. A second expand within that time moves the flag to
            // the new group.
            postDelayed(() -> adapter.animateGroup = -1, DURATION);
        }
        // expandGroup runs after the flag is set, so the rows it binds see the flag.
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        boolean fading = false;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i of the list is at flat position getFirstVisiblePosition()+i; for example,
            // first visible 3 and i 2 give position 5, which is then unpacked into a group and a
            // type.
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPos) {
                // Only rows of the group that are on screen fade; rows off screen simply go away
                // with the collapse.
                getChildAt(i).animate().alpha(0f).setDuration(DURATION).start();
                fading = true;
            }
        }
        // With no visible child rows the delay is 0 and the collapse happens at once. The true
        // returned here does not come from collapseGroup.
        postDelayed(() -> collapseGroup(groupPos), fading ? DURATION : 0);
        return true;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * -1 matches no group, so rows are drawn at full alpha by default.
         */
        private int animateGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // A recycled convertView may still be running a fade from an earlier bind; cancelling
            // it first stops that fade from overriding the alpha set below.
            v.animate().cancel();
            if (groupPosition == animateGroup) {
                v.setAlpha(0f);
                v.animate().alpha(1f).setDuration(DURATION).start();
            } else {
                // The alpha is reset to 1 because a recycled row may still be at alpha 0 from a
                // fade-out or a half-run fade-in.
                v.setAlpha(1f);
            }
            return v;
        }
    }
}
