/*
 * Shows the signed-in member's messages as a paged list, with pull-to-refresh, loading of later
 * pages while scrolling, and a back-to-top button. loadData builds each request from
 * mNextRequestPage and the member id saved under member_id. The presenter answers through
 * myMessage or myMessageFailed, which update the adapter, the footer, the empty view, hasMore and
 * the page number. Each successful first-page load also asks for all messages to be marked read,
 * and batchSetMsgReadSuccess then posts a ReadMsgEvent on the default EventBus. Tapping a
 * trademark or patent message opens the matching detail screen.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.MessageCenterAdapter;
import com.selmebex.app.bean.MessageBean;
import com.selmebex.app.bean.MessageResult;
import com.selmebex.app.mvp.present.MessageCenterPresent;
import com.selmebex.app.mvp.view.MessageCenterView;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.ReadMsgEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MessageCenterActivity extends MvpActivity<MessageCenterView, MessageCenterPresent> implements MessageCenterView {

    private RecyclerView mRecyclerView;
    private MessageCenterAdapter mAdapter;
    /**
     * Page number to send next, starting at 1. A refresh resets it to 1, and it goes up by one
     * after each successful response that has a list.
     */
    private int mNextRequestPage = 1;
    /**
     * True while the server may have another page. It is set false when a page has fewer than 20
     * items or no list, and when a load-more request is sent.
     */
    private boolean hasMore = true;
    private ImageView back_top_iv;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        initAdapter();
        back_top_iv = findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Must run after smartRefreshLayout and mRecyclerView are found, because it wires listeners
     * onto both.
     */
    private void initAdapter() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        mAdapter = new MessageCenterAdapter(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                MyLog.d("=======onLoadMoreRequested==");
                if (hasMore) {
                    // The flag is cleared before the request goes out, so repeated scroll
                    // callbacks cannot fetch the same page twice. If the request fails,
                    // myMessageFailed sets it again for a retry.
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        // Stops the load-more callback from firing while the rows do not yet fill the screen. Five
        // rows before the end are then used as the trigger point for the next page.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(5);
        // Adds the footer hidden at first. It is shown only once the last page is known.
        addFootView(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (manager == null) {
                    return;
                }
                // The offset assumes every row above has the first visible row's height. For
                // example, with row 2 first visible, a height of 100 and a top of -30, the offset
                // is 2*100+30 = 230, so the button shows. With row 0 at top 0 the offset is 0, so
                // it hides.
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                View firstVisibleItemView = manager.findViewByPosition(firstVisibleItem);
                if (null != firstVisibleItemView) {
                    int itemHeight = firstVisibleItemView.getHeight();
                    int itemsHeight = (firstVisibleItem) * itemHeight;
                    int scrollOffset = itemsHeight - firstVisibleItemView.getTop();
                    if (scrollOffset != 0) {
                        back_top_iv.setVisibility(View.VISIBLE);
                    } else {
                        back_top_iv.setVisibility(View.GONE);
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are looked up by adapter position in the adapter's data list. Only the
                // monitor types "trademark" and "patent" lead anywhere; a tap on any other type
                // does nothing.
                MessageBean messageBean = mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                if (TextUtils.equals(messageBean.getMonitorType(), "trademark")) {
                    bundle.putString("key_id", messageBean.getMonitorPk());
                    IntentUtil.startActivity(MessageCenterActivity.this, BrandDetailActivity.class, bundle);
                } else if (TextUtils.equals(messageBean.getMonitorType(), "patent")) {
                    bundle.putString("key_id", messageBean.getMonitorPk());
                    IntentUtil.startActivity(MessageCenterActivity.this, PatentDetailActivity.class, bundle);
                }
            }
        });


    }

    @Override
    public void getNetData() {
        showDialog(MessageCenterActivity.this);
        loadData(true);
    }

    public void loadData(boolean isRefresh) {
        // A refresh restarts at page 1. Load-more is switched off until the response arrives, so a
        // scroll cannot request another page while the list is being replaced.
        if (isRefresh) {
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }

        HashMap<String, Object> map = new HashMap<>();
        // The page size of 20 must match the size check in myMessage, where a shorter page ends
        // paging. The same stored member id is sent as both userId and memberId.
        map.put("size", "20");
        map.put("current", mNextRequestPage + "");
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", userId);
        map.put("memberId", userId + "");
        getPresent().myMessage(this, map, isRefresh);
    }


    /**
     * Sends the stored member id as both userId and memberId. The presenter replies through
     * batchSetMsgReadSuccess.
     */
    private void batchSetMsgRead() {
        HashMap<String, Object> map = new HashMap<>();
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", userId);
        map.put("memberId", userId + "");
        getPresent().batchSetMsgRead(this, map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public MessageCenterPresent createPresent() {
        return new MessageCenterPresent();
    }

    @Override
    public void myMessage(MessageResult response, boolean isRefresh) {
        dismissDialog();
        if (isRefresh) {
            batchSetMsgRead();
        }
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // With no response at all, paging ends and the footer is shown. The list is left as it
        // was.
        if (response == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
            setEmptyView();
            return;
        }

        List<MessageBean> list = response.getList();
        // A response without a list also ends paging. On a refresh the old rows are cleared, so
        // the empty view can show.
        if (list == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            addFootView(true);
            if (isRefresh) {
                mAdapter.setNewData(new ArrayList<MessageBean>());
            }
            setEmptyView();
            return;
        }
        // A page shorter than the requested 20 is taken as the last one. For example, 7 items set
        // hasMore false and show the footer, while exactly 20 keep paging on.
        if (list.size() < 20) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            hasMore = true;
            addFootView(false);
            mAdapter.loadMoreComplete();
        }
        // A refresh replaces the rows, while a later page is appended. The page counter is then
        // advanced, so after a refresh the next request asks for page 2.
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        mNextRequestPage++;
        if (isRefresh) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        setEmptyView();
    }

    @Override
    public void myMessageFailed() {
        dismissDialog();
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row; after a failed refresh
        // load-more stays off until a refresh succeeds, since the page number is back at 1.
        hasMore = true;
        mAdapter.loadMoreFail();
        ToastUtil.toastShort("网络开小差了，请稍后再试");
        setEmptyView();
    }

    @Override
    public void batchSetMsgReadSuccess() {
        EventBus.getDefault().post(new ReadMsgEvent());
    }

    /**
     * Inflates a new footer each time and removes any earlier footers first, so at most one footer
     * is attached. It is visible only when isVisibility is true.
     */
    private void addFootView(boolean isVisibility) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_foot, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();//清除所有的脚布局
            mAdapter.addFooterView(view);
        }
        if (isVisibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the empty-content layout whenever the adapter has no rows. The adapter itself decides
     * when that view is shown.
     */
    private void setEmptyView() {
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_content, null);
            mAdapter.setEmptyView(view);
        }
    }
}
