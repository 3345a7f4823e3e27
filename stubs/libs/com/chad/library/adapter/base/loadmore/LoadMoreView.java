// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the load-more row with its
// loading, failed and end views.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A view missing from the row is skipped here, where the library's holder call would fail on it.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;
    private int status = STATUS_DEFAULT;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    public int getLoadMoreStatus() {
        return status;
    }

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public void convert(BaseViewHolder holder) {
        show(holder, getLoadingViewId(), status == STATUS_LOADING);
        show(holder, getLoadFailViewId(), status == STATUS_FAIL);
        show(holder, getLoadEndViewId(), status == STATUS_END);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        View v = holder.getView(id);
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The row used when the app sets no LoadMoreView: three plain texts. */
    public static LoadMoreView plain() {
        // plain() exists only in this stub; with no LoadMoreView set, the library falls back to
        // SimpleLoadMoreView and its own layout with a progress bar, not these three texts.
        return new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            protected int getLoadingViewId() {
                return android.R.id.text1;
            }

            @Override
            protected int getLoadFailViewId() {
                return android.R.id.text2;
            }

            @Override
            protected int getLoadEndViewId() {
                return android.R.id.summary;
            }

            @Override
            public View createView(ViewGroup parent) {
                FrameLayout f = new FrameLayout(parent.getContext());
                f.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                add(f, getLoadingViewId(), "正在加载…");
                add(f, getLoadFailViewId(), "加载失败，点击重试");
                add(f, getLoadEndViewId(), "没有更多了");
                return f;
            }

            private void add(FrameLayout f, int id, String text) {
                TextView t = new TextView(f.getContext());
                t.setId(id);
                t.setText(text);
                t.setGravity(Gravity.CENTER);
                int p = (int) (12 * f.getResources().getDisplayMetrics().density);
                t.setPadding(p, p, p, p);
                f.addView(t, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }
}
