/*
 * Wires eight fixed entries of an inflated panel to their destinations. When inflation finishes,
 * onFinishInflate looks up children home_item0 to home_item7 and gives each its own MyOnClick
 * holding a one-based position. A click switches on that position to call ServiceJumpUtil.jump
 * with a fixed code, post a bottom-tab change on the default EventBus, or start
 * MoreServiceActivity. The host context must be an Activity, since each navigating branch casts
 * getContext() to one.
 */
package com.selmebex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selmebex.app.R;
import com.selmebex.app.activities.MoreServiceActivity;
import com.selmebex.app.util.ServiceJumpUtil;
import com.raldevan.base.app.events.ChangeBottomTabEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.IntentUtil;

import org.greenrobot.eventbus.EventBus;

public class HomeServiceLayout extends LinearLayout {

    public HomeServiceLayout(Context context) {
        super(context);
    }

    public HomeServiceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeServiceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each item id maps to its index plus one, so home_item0 is position 1 and home_item7 is
        // position 8. A layout lacking any of these ids makes findViewById return null, and this
        // setup throws.
        findViewById(R.id.home_item0).setOnClickListener(new MyOnClick(1));
        findViewById(R.id.home_item1).setOnClickListener(new MyOnClick(2));
        findViewById(R.id.home_item2).setOnClickListener(new MyOnClick(3));
        findViewById(R.id.home_item3).setOnClickListener(new MyOnClick(4));
        findViewById(R.id.home_item4).setOnClickListener(new MyOnClick(5));
        findViewById(R.id.home_item5).setOnClickListener(new MyOnClick(6));
        findViewById(R.id.home_item6).setOnClickListener(new MyOnClick(7));
        findViewById(R.id.home_item7).setOnClickListener(new MyOnClick(8));
    }

    /**
     * Inner rather than static so onMultiClick can reach the enclosing view's getContext(); one
     * instance exists per item.
     */
    private class MyOnClick extends OnMultiClickListener {

        private int position;

        public MyOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onMultiClick(View v) {
            Bundle bundle = new Bundle();
            // A position outside 1 to 8 matches no case, and the click does nothing.
            switch (position) {
                case 1:
                    ServiceJumpUtil.jump((Activity) getContext(), 13);
                    break;
                case 2:
                    ServiceJumpUtil.jump((Activity) getContext(), 15);
                    break;
                case 3:
                    ServiceJumpUtil.jump((Activity) getContext(), 16);
                    break;
                case 4:
                    ServiceJumpUtil.jump((Activity) getContext(), 17);
                    break;
                case 5:
                    // Only this item skips the Activity cast: it posts a ChangeBottomTabEvent for
                    // subscribers to act on.
                    EventBus.getDefault().post(new ChangeBottomTabEvent(2, 0));
                    break;
                case 6:
                    ServiceJumpUtil.jump((Activity) getContext(), 25);
                    break;
                case 7:
                    ServiceJumpUtil.jump((Activity) getContext(), 37);
                    break;
                case 8:
                    // The bundle is filled only here, opening MoreServiceActivity with selectIndex
                    // 0.
                    bundle.putInt("selectIndex", 0);
                    IntentUtil.startActivity((Activity) getContext(), MoreServiceActivity.class, bundle);
                    break;
            }
        }
    }
}
