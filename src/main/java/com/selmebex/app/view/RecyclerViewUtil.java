/*
 * Scrolls a RecyclerView to a given position or to the top, choosing smooth or instant scrolling
 * from what is currently laid out.
 */
package com.selmebex.app.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//RecycleVIew 工具类
public class RecyclerViewUtil {
    /**
     * 滑动到指定位置
     */
    public static void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        if (mRecyclerView == null) {
            return;
        }

        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // firstItem and lastItem come from the attached children, so they bound only what is laid
        // out right now.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(movePosition).getTop());
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);

        }
    }

    /**
     * @param mRecyclerView 滚动到顶部
     */
    public static void scrollToTop(RecyclerView mRecyclerView) {
        if (mRecyclerView == null) {
            return;
        }
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // A far-scrolled list jumps instantly instead of animating the whole way; e.g. a last
            // visible item of 25 jumps, while 12 scrolls smoothly.
            if (lastVisibleItem >= 20) {
                // 最后可见项不小于 20 时直接跳到顶部, 否则平滑滚动到顶部
                mRecyclerView.scrollToPosition(0);
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }
        } else {
            // Other layout managers have no last-visible lookup here, so they always jump straight
            // to the top.
            mRecyclerView.scrollToPosition(0);
        }
    }
}
