/*
 * Shows patent search results as a paged list, with pull-to-refresh, load-more, a back-to-top
 * button and per-row monitor and lead buttons. loadData builds the request from queryParam, the
 * saved scrollId cursor and the stored member id, and searchType picks which presenter query runs.
 * The presenter answers through queryPatent or queryPatentFailed, which fill the adapter, save the
 * next scrollId and set hasMore and the footer. Monitor requests remember the tapped row in
 * monitorItem until addMonitorSuccess marks it. EventBus MonitorPatentChangeEvent posts keep each
 * row's monitor status in step with other screens.
 */
package com.selmebex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.activities.PatentDetailActivity;
import com.selmebex.app.adapters.PatentESAdapter;
import com.selmebex.app.bean.ESPatentBean;
import com.selmebex.app.bean.ESPatentSearchResult;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.AddPatentSearchPresent;
import com.selmebex.app.mvp.view.AddPatentSearchView;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.AddMonitorNumEvent;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Serves as its own view for the presenter, so request results come back through the
 * AddPatentSearchView callbacks below.
 */
public class AddPatentSearchFragment extends MvpFragment<AddPatentSearchView, AddPatentSearchPresent> implements AddPatentSearchView {


    private RecyclerView mRecyclerView;
    public TextView queryNumTv;
    /**
     * Its data list holds the shown rows, and the positions given to click callbacks index into
     * it.
     */
    private PatentESAdapter mAdapter;
    /** The row whose monitor request is out: a refresh before the reply can move or drop it. */
    private ESPatentBean monitorItem;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Comes from the arguments or from setSearchText. It is sent as it stands with every request,
     * null included.
     */
    private String queryParam;
    /**
     * Holds the paging cursor from the last good response. An empty value means the first page,
     * and a refresh resets it.
     */
    private String scrollId;
    /**
     * Values 0 to 3 each pick one presenter query. Any other value makes loadData send nothing.
     */
    private int searchType = 0;
    private boolean isViewCreated; //界面是否已创建完成
    private boolean isVisibleToUser; // 是否对用户可见
    /**
     * Gates load-more. queryPatent sets it from the page size, and the null and failure paths set
     * it too.
     */
    private boolean hasMore = true;
    private ImageView back_top_iv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, queryParam stays null and searchType stays 0, so the search goes by
        // name.
        if (getArguments() != null) {
            queryParam = getArguments().getString("searchText");
            searchType = getArguments().getInt("searchType", 0);
            MyLog.d("======queryParam=======>:" + queryParam);
            MyLog.d("======searchType=======>:" + searchType);
        }
    }

    /**
     * Sets no arguments, so the search text has to come from setSearchText.
     */
    public static AddPatentSearchFragment newInstance() {
        return new AddPatentSearchFragment();
    }

    @Override
    protected int getLayoutId() {
        // Registered here rather than in onCreate, once for a view made again; onDestroy
        // unregisters it, and patentChange receives events while registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return R.layout.fragment_tp_search;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view_content);
        queryNumTv = view.findViewById(R.id.purchase_intro_asked_tv);
        smartRefreshLayout = view.findViewById(R.id.page_refresh);
        // initAdapter uses smartRefreshLayout and mRecyclerView, so both must be found before this
        // call.
        initAdapter();
        // The scroll listener set in initAdapter reads back_top_iv only when the list scrolls, so
        // finding it here is early enough.
        back_top_iv = view.findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void initAdapter() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mAdapter = new PatentESAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before the request so repeated load-more callbacks during one
                // request send nothing; queryPatent sets it again from the page size.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }

        }, mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(5);//最后5个自动预加载
        // Adds a hidden footer from the start. Each result replaces it through addFootView.
        addFootView(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager == null) return;
                //获取到第一条显示的数据的位置
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(firstVisibleItem);
                if (view != null) {
                    // Estimates the scrolled distance from the first visible row. For example, row
                    // 2 with height 100 and top -30 gives 200 + 30 = 230, so the button shows. Row
                    // 0 with top 0 gives 0, so it hides.
                    int lineY = firstVisibleItem * view.getHeight() - view.getTop();
                    if (lineY != 0) {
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
                // The position indexes the adapter data, and the row's id is passed to the detail
                // screen as key_id.
                List<ESPatentBean> data = mAdapter.getData();
                Bundle b = new Bundle();
                b.putString("key_id", data.get(position).getId());
                IntentUtil.startActivity(getActivity(), PatentDetailActivity.class, b);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ESPatentBean patentBean = mAdapter.getData().get(position);
                // The monitor_cancle child starts a monitor request for the row. The img_ad child
                // sends the lead if the user is logged in, otherwise it opens login.
                if (view.getId() == R.id.monitor_cancle) {
                    addMonitor(patentBean.getId(), position);
                } else if (view.getId() == R.id.img_ad) {
                    if (UserInfoManager.getInstance().isLogin()) {
                        leavePhone(UserInfoManager.getInstance().getPhone());
                    } else {
                        login();
                    }
                }
            }
        });
    }

    @Override
    public AddPatentSearchPresent createPresent() {
        return new AddPatentSearchPresent();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the first page as a refresh, which clears any cursor.
        loadData(true);
    }

    @Override
    public void getNetData() {
    }

    public void setSearchText(String s) {
        queryParam = s;
    }

    /**
     * Goes through the refresh layout so the spinner shows. Its listener then calls
     * loadData(true).
     */
    public void reFreshData() {
        if (mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        smartRefreshLayout.autoRefresh();
    }

    public void loadData(boolean isFresh) {
        // A refresh starts again without a cursor. Load-more is switched off so no next-page
        // request starts while the first page is pending, and queryPatent switches it back on.
        if (isFresh) {
            scrollId = "";
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("queryParam", queryParam);
        // The cursor is added only when there is one, so a first page carries no scrollId.
        if (!TextUtils.isEmpty(scrollId)) {
            params.put("scrollId", "" + scrollId);
        }

        // Falls back to an empty string when no member id is stored. The same value is sent as
        // both userId and memberId.
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        // 0 queries by name, 1 by application number, 2 by applicant and 3 by inventor.
        if (searchType == 0) {
            getPresent().queryPtEsByName(getActivity(), params, isFresh);
        } else if (searchType == 1) {
            getPresent().queryPtEsByApplicationNo(getActivity(), params, isFresh);
        } else if (searchType == 2) {
            getPresent().queryPtEsByApplicant(getActivity(), params, isFresh);
        } else if (searchType == 3) {
            getPresent().queryPtEsByInventor(getActivity(), params, isFresh);
        }
    }

    @Override
    public void queryPatent(ESPatentSearchResult response, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        // Load-more is switched back on for every reply, which undoes the switch-off done on
        // refresh.
        mAdapter.setEnableLoadMore(true);
        // A null reply ends paging and shows the footer. Rows already shown stay.
        if (response == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
            setEmptyView();
            return;
        }

        // Skips the count views when the fragment has no activity.
        if (this.getActivity() != null) {
            if (response.getTotal() > 0) {
                queryNumTv.setVisibility(View.VISIBLE);
            } else {
                queryNumTv.setVisibility(View.GONE);
            }
            // The count text is written only for a first page, and later pages leave it as it is.
            if (isRefresh) {
                queryNumTv.setText("为您查询到" + response.getTotal() + "条数据");
            }
        }
        List<ESPatentBean> data = response.getList();
        // A missing list ends paging. A refresh also clears the old rows, while a load-more keeps
        // them.
        if (data == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            addFootView(true);
            if (isRefresh) {
                mAdapter.setNewData(new ArrayList<ESPatentBean>());
            }
            setEmptyView();
            return;
        }

        MyLog.d("========data=====>:" + data.size());
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }

        // A page of fewer than 10 rows counts as the last one. For example, 7 rows sets hasMore to
        // false and shows the footer, while 10 rows leaves paging open.
        if (data.size() < 10) {
            hasMore = false;
            addFootView(true);
            mAdapter.loadMoreEnd();
        } else {
            addFootView(false);
            hasMore = true;
            mAdapter.loadMoreComplete();
        }
        if (isRefresh) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        // Saved after the rows are shown, so the next loadData(false) sends this cursor.
        scrollId = response.getScrollId();

        //更新监控数量
        EventBus.getDefault().post(new AddMonitorNumEvent(searchType));

        setEmptyView();
    }

    @Override
    public void queryPatentFailed(String errorCode, String reason) {
        // On failure the rows and scrollId are kept.
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        mAdapter.loadMoreFail();

        ToastUtil.toastShort("网络开小差了，请稍后再试");
        setEmptyView();
    }

    @Override
    public void addMonitorSuccess(int position) {
        // The row tapped, not the position: the data may have changed before the reply.
        monitorItem.setMonitorStatus(1);
        // Redraws the whole list because the tapped row's index may have changed.
        mAdapter.notifyDataSetChanged();
        // This fragment is registered too, so patentChange gets the event and sets the same status
        // again, matching by application number.
        EventBus.getDefault().post(new MonitorPatentChangeEvent(monitorItem.getShenqinghao(), 1));
    }

    /**
     * The mobile number comes from the logged-in user. The other fields are fixed values sent as
     * they stand.
     */
    private void leavePhone(String mobile) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Action", "leavePhone");
        hashMap.put("visit_type", "7");
        hashMap.put("mobile", mobile);
        hashMap.put("info_type", "5.00");
        hashMap.put("need", "专利申请");
        hashMap.put("channel", "94");
        hashMap.put("endpoint", "23");
        getPresent().leavePhone(getActivity(), hashMap);
    }

    /**
     * 注册登录
     */
    private void login() {
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLogin(getActivity(), bundle);
    }

    /**
     * 添加监控
     */
    private void addMonitor(String tid, int position) {
        // Stored before the request so that addMonitorSuccess can update this row.
        monitorItem = mAdapter.getData().get(position);
        List<String> ids = new ArrayList<>();
        ids.add(tid);
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "patent");
        // The id is sent as a list of one in ptOrTkIds. A success reply marks the row tapped.
        params.put("ptOrTkIds", ids);
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        getPresent().addMonitor(getActivity(), params, position);
    }

    private void setEmptyView() {

        // Inflates a new empty view only when the list has no rows. When rows are present nothing
        // is done.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_query_result, null);
            mAdapter.setEmptyView(inflate);
        }
    }

    private void addFootView(boolean show) {
        // A new footer is inflated on each call and replaces all earlier ones, so the adapter
        // holds at most one.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rv_footview_recommend, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(inflate);
        }
        if (show) {
            inflate.setVisibility(View.VISIBLE);
        } else {
            inflate.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void patentChange(MonitorPatentChangeEvent event) {
        // Matches rows by application number and updates only the first match.
        for (ESPatentBean patentBean : mAdapter.getData()) {
            if (TextUtils.equals(patentBean.getShenqinghao(), event.getApplicationNo())) {
                patentBean.setMonitorStatus(event.getMonitorStatus());
                break;
            }
        }
        // Redraws even when no row matched.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in getLayoutId.
        EventBus.getDefault().unregister(this);
    }
}
