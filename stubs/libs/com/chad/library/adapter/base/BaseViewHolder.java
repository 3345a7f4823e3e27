// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a row holder that caches its views
// and registers child views for the adapter's child-click listener.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Each view is looked up once by id and cached; an id with no view caches null and is searched
 * again next time.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView t = getView(viewId);
        t.setText(value);
        return this;
    }

    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        View v = getView(viewId);
        if (v != null) {
            v.setOnClickListener(x -> {
                if (adapter != null) adapter.onChildClick(x, getAdapterPosition());
            });
        }
        return this;
    }
}
