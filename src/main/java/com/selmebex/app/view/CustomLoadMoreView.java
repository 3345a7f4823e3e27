/*
 * Supplies the layout and the three view ids that the adapter library's load-more footer switches
 * between for its loading, failed and finished states; each id must exist in view_load_more.
 */
package com.selmebex.app.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.selmebex.app.R;

public final class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
