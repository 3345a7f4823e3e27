// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a RecyclerView adapter with a
// header, a footer, an empty view, item and child clicks and a load-more row.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows run in this order: a header row holding one LinearLayout, the data rows, a footer row, then
 * a load-more row. While the empty view is set and the data is empty, only the header and the
 * empty row are shown. Item and child clicks report positions minus the header row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER = 0x10000111, LOADING = 0x10000222, FOOTER = 0x10000333, EMPTY = 0x10000555;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout header, footer;
    private FrameLayout emptyLayout;
    private OnItemClickListener itemClick;
    private OnItemChildClickListener childClick;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private LoadMoreView loadMoreView = LoadMoreView.plain();
    private boolean loadMoreEnable;
    private int preLoadNumber = 1;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    protected int getDefItemViewType(int index) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Here load-more stays as setEnableLoadMore left it, whereas the library's setNewData turns
     * load-more back on when a load-more listener is set.
     */
    public void setNewData(@Nullable List<T> newData) {
        data = newData == null ? new ArrayList<>() : newData;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        boolean wasEmpty = data.isEmpty();
        int start = headerCount() + data.size();
        data.addAll(newData);
        if (wasEmpty) notifyDataSetChanged();
        else notifyItemRangeInserted(start, newData.size());
    }

    public void remove(int position) {
        data.remove(position);
        if (data.isEmpty()) notifyDataSetChanged();
        else notifyItemRemoved(position + headerCount());
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClick = l;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener l) {
        childClick = l;
    }

    void onChildClick(View v, int adapterPosition) {
        if (childClick != null && adapterPosition != RecyclerView.NO_POSITION) {
            childClick.onItemChildClick(this, v, adapterPosition - headerCount());
        }
    }

    // ---- header, footer, empty view

    public int setHeaderView(View view) {
        if (header == null) header = container(view);
        return replaceFirst(header, view);
    }

    public int setFooterView(View view) {
        if (footer == null) footer = container(view);
        return replaceFirst(footer, view);
    }

    public int addFooterView(View view) {
        if (footer == null) footer = container(view);
        detach(view);
        footer.addView(view);
        if (footer.getChildCount() == 1) notifyDataSetChanged();
        return footer.getChildCount() - 1;
    }

    public void removeAllFooterView() {
        if (footer == null || footer.getChildCount() == 0) return;
        footer.removeAllViews();
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        if (data.isEmpty()) notifyDataSetChanged();
    }

    private LinearLayout container(View v) {
        LinearLayout l = new LinearLayout(v.getContext());
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return l;
    }

    private int replaceFirst(LinearLayout box, View view) {
        boolean added = box.getChildCount() == 0;
        if (!added) box.removeViewAt(0);
        detach(view);
        box.addView(view, 0);
        if (added) notifyDataSetChanged();
        return 0;
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    private int headerCount() {
        return header != null && header.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return footer != null && footer.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showEmpty() {
        return emptyLayout != null && data.isEmpty();
    }

    private int loadMoreCount() {
        return loadMoreListener != null && loadMoreEnable && !data.isEmpty() ? 1 : 0;
    }

    // ---- load more

    public void setOnLoadMoreListener(RequestLoadMoreListener l, RecyclerView recyclerView) {
        loadMoreListener = l;
        this.recyclerView = recyclerView;
        loadMoreEnable = true;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    public void setLoadMoreView(LoadMoreView view) {
        view.setLoadMoreStatus(loadMoreView.getLoadMoreStatus());
        loadMoreView = view;
    }

    public void setPreLoadNumber(int n) {
        if (n > 1) preLoadNumber = n;
    }

    public void setEnableLoadMore(boolean enable) {
        int old = loadMoreCount();
        loadMoreEnable = enable;
        if (enable) loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        int now = loadMoreCount();
        if (old == 1 && now == 0) notifyItemRemoved(getItemCount());
        else if (old == 0 && now == 1) notifyItemInserted(getItemCount() - 1);
        else if (now == 1) notifyItemChanged(getItemCount() - 1);
    }

    public void disableLoadMoreIfNotFullPage() {
        setEnableLoadMore(false);
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        final LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.post(() -> {
            if (lm.findFirstCompletelyVisibleItemPosition() != 0
                    || lm.findLastCompletelyVisibleItemPosition() != getItemCount() - 1) {
                setEnableLoadMore(true);
            }
        });
    }

    public void loadMoreComplete() {
        setStatus(LoadMoreView.STATUS_DEFAULT);
    }

    public void loadMoreEnd() {
        setStatus(LoadMoreView.STATUS_END);
    }

    public void loadMoreFail() {
        setStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setStatus(int status) {
        loadMoreView.setLoadMoreStatus(status);
        if (loadMoreCount() == 1) notifyItemChanged(getItemCount() - 1);
    }

    private void autoLoadMore(int position) {
        if (loadMoreCount() == 0 || position < getItemCount() - preLoadNumber
                || loadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) return;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        Runnable r = () -> {
            if (loadMoreCount() == 1) notifyItemChanged(getItemCount() - 1);
            loadMoreListener.onLoadMoreRequested();
        };
        if (recyclerView != null) recyclerView.post(r);
        else r.run();
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (showEmpty()) return headerCount() + 1;
        return headerCount() + data.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int h = headerCount();
        if (position < h) return HEADER;
        int i = position - h;
        if (showEmpty()) return EMPTY;
        if (i < data.size()) return getDefItemViewType(i);
        return i - data.size() < footerCount() ? FOOTER : LOADING;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (viewType == HEADER) v = header;
        else if (viewType == FOOTER) v = footer;
        else if (viewType == EMPTY) v = emptyLayout;
        else if (viewType == LOADING) v = loadMoreView.createView(parent);
        else v = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        if (viewType == HEADER || viewType == FOOTER || viewType == EMPTY) detach(v);
        final BaseViewHolder holder = new BaseViewHolder(v);
        holder.adapter = this;
        if (viewType == LOADING) {
            v.setOnClickListener(x -> {
                if (loadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_FAIL) return;
                loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                notifyItemChanged(getItemCount() - 1);
                loadMoreListener.onLoadMoreRequested();
            });
        } else if (viewType != HEADER && viewType != FOOTER && viewType != EMPTY) {
            v.setOnClickListener(x -> {
                int p = holder.getAdapterPosition();
                if (itemClick != null && p != RecyclerView.NO_POSITION) itemClick.onItemClick(this, x, p - headerCount());
            });
        }
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER || type == FOOTER || type == EMPTY) return;
        if (type == LOADING) loadMoreView.convert(holder);
        else convert(holder, data.get(position - headerCount()));
        autoLoadMore(position);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
