/*
 * Shows one tab of patent search results as a paged list with pull-to-refresh, load-more, a
 * back-to-top button and a per-row monitor action. loadData builds a string map of query filters
 * and hands it to the presenter. The reply comes back in getPatentList or getPatentListFailed,
 * which fill the adapter, keep scrollId as the cursor for the next page and set hasMore. A refresh
 * clears scrollId so the first page is fetched again, while load-more sends the last saved
 * scrollId. The filter setters only store values, so a refresh must follow for them to take
 * effect. EventBus login, logout and monitor-change events reload the list or update row flags.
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
import com.selmebex.app.activities.PatentSearchResultActivity;
import com.selmebex.app.adapters.PatentSearchAdapter;
import com.selmebex.app.bean.PatentItemBean;
import com.selmebex.app.bean.PatentSearchResult;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.PatentSearchResultPresent;
import com.selmebex.app.mvp.view.PatentSearchResultView;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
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
 * 查询结果 tab 子页面
 */
public class PatentSearchResultFragment extends MvpFragment<PatentSearchResultView, PatentSearchResultPresent>
        implements PatentSearchResultView {

    private PatentSearchAdapter mAdapter;
    /** The row whose monitor request is out: a refresh before the reply can move or drop it. */
    private PatentItemBean monitorItem;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    public TextView queryNumTv;
    /**
     * Cursor returned with each page and sent back on the next load-more; an empty value means the
     * next request starts from the first page.
     */
    private String scrollId;
    private String applyYear;
    private String shouquanyear;
    private String lawStatus;
    private String patentClass;
    private String queryParam;
    private int queryType;
    /**
     * Search method sent as mathType; loadData overwrites it with 1 for some queryType values.
     */
    private int mathType;
    private boolean isSelected;
    /**
     * Starts true so the first load-more callback is allowed to request a page.
     */
    private boolean hasMore = true;
    /**
     * Refreshing needs both flags: setUserVisibleHint checks isViewCreated, and onViewCreated
     * handles a tab that was already selected before its view existed.
     */
    private boolean isVisibleToUser;
    private boolean isViewCreated;
    private ImageView back_top_iv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once; without them queryType and mathType stay 0, queryParam stays
        // null and isSelected stays false, so onViewCreated does not auto-refresh.
        if (getArguments() != null) {
            queryType = getArguments().getInt("queryType");//获取tab的资源类型
            mathType = getArguments().getInt("searchType");//获取搜索方式
            queryParam = getArguments().getString("searchText");//获取搜索词
            isSelected = getArguments().getBoolean("isSelected");//获取当前页面是不是选中状态
        }
    }

    /**
     * Returns a fragment with no arguments, so onCreate leaves the query fields at their defaults
     * unless arguments are set before it runs.
     */
    public static PatentSearchResultFragment newInstance() {
        return new PatentSearchResultFragment();
    }

    @Override
    protected int getLayoutId() {
        // This EventBus registration is paired with the unregister in onDestroy; the @Subscribe
        // methods below receive events only in between.
        EventBus.getDefault().register(this);//订阅
        return R.layout.patent_search_result_fragment;
    }

    @Override
    protected void initView(View mCurrentView) {
        mRecyclerView = mCurrentView.findViewById(R.id.recyclerview);
        smartRefreshLayout = mCurrentView.findViewById(R.id.smartrefresh_layout);
        queryNumTv = mCurrentView.findViewById(R.id.search_content);
        // initAdapter must run after mRecyclerView and smartRefreshLayout are found because it
        // attaches listeners to both; back_top_iv is looked up afterwards, which works because the
        // scroll listener reads it only when a scroll happens.
        initAdapter();
        back_top_iv = mCurrentView.findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Jumps without animation to the first row; the resulting scroll callback then
                // hides the button.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * 初始化 adapter
     */
    private void initAdapter() {
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always reloads from the first page, discarding the saved cursor.
                loadData(true);
            }
        });
        mAdapter = new PatentSearchAdapter(getActivity());
        //上拉加载更多
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before the request starts, so repeated load-more callbacks
                // during one request fetch nothing extra. The response handler sets it back to
                // true when a full page of 20 comes back, and a failure does for a retry.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    // With no more pages, the footer switches to its end state instead of sending
                    // a request.
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(null);//取消局部刷新动画
        mRecyclerView.setHasFixedSize(true);//item变化不影响RecyclerView的大小
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.disableLoadMoreIfNotFullPage();//不满一页时禁止加载更多
        mAdapter.setPreLoadNumber(5);//上拉加载到底的时候，提前加载的数据条数
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstPos = layoutManager.findFirstVisibleItemPosition();//如果 没有可见的Item,则返回 NO_POSITION
                View firstVisibleChildView = layoutManager.findViewByPosition(firstPos);
                // When no child view is found, as with an empty list, the button keeps its current
                // visibility.
                if (firstVisibleChildView != null) {
                    int itemHeight = firstVisibleChildView.getHeight();
                    // Estimates the scroll offset by assuming every row is as tall as the first
                    // visible one: firstPos 3, height 200 and top -50 give 3*200+50 = 650, so the
                    // button shows; at the very top, 0*height-0 = 0 hides it.
                    int isscrolled = itemHeight * firstPos - firstVisibleChildView.getTop();
                    if (isscrolled != 0) {
                        back_top_iv.setVisibility(View.VISIBLE);
                    } else {
                        back_top_iv.setVisibility(View.GONE);
                    }
                }
            }
        });

        //item 点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PatentItemBean> data = mAdapter.getData();
                Bundle bundle = new Bundle();
                // Opens the detail screen, passing the tapped row's id under key_id.
                bundle.putString("key_id", data.get(position).getId());
                IntentUtil.startActivity(getActivity(), PatentDetailActivity.class, bundle);
            }
        });
        //item 子条目点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PatentItemBean bean = mAdapter.getData().get(position);
                if (bean == null) {
                    return;
                }
                // Only the monitor_cancle child view is handled; taps on other child views do
                // nothing.
                if (view.getId() == R.id.monitor_cancle) { // 添加监控
                    // Logged-in users send the monitor request at once; others get one-key login,
                    // and this tap is not repeated after logging in.
                    if (UserInfoManager.getInstance().isLogin()) {
                        addMonitor(bean.getId(), position);
                    } else {
                        login();
                    }
                }
            }
        });
    }

    @Override
    public PatentSearchResultPresent createPresent() {
        return new PatentSearchResultPresent();
    }

    public void getPatentList(PatentSearchResult response) {
        //do nothing
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view ready so later visibility changes can refresh.
        isViewCreated = true;
        if (isSelected) {
            reFreshData();
        }
    }

    public void reFreshData() {
        if (mRecyclerView != null)
            mRecyclerView.scrollToPosition(0);
        // Starts the layout's refresh after a 200 ms delay, which fires the OnRefreshListener and
        // so calls loadData(true).
        smartRefreshLayout.autoRefresh(200);
    }

    /**
     * 当前Fragment选中状态
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MyLog.d("====setUserVisibleHint====" + isVisibleToUser + "==queryType=====>:" + queryType);
        this.isVisibleToUser = isVisibleToUser;
        // Every switch to this tab after its view exists reloads the first page and scrolls to the
        // top, so the earlier scroll position is not kept.
        if (isVisibleToUser && isViewCreated) {
            reFreshData();
        }
    }

    /**
     * 申请年份
     *
     * @param applyYear
     */
    public void setApplyYear(String applyYear) {
        // Like the setters below, this only stores the value; it is sent from the next loadData
        // call.
        this.applyYear = applyYear;
    }

    /**
     * 授权年份
     *
     * @param shouquanyear
     */
    public void setShouquanyear(String shouquanyear) {
        this.shouquanyear = shouquanyear;
    }

    /**
     * 专利类型
     *
     * @param patentClass
     */
    public void setPatentClass(String patentClass) {
        this.patentClass = patentClass;
    }

    /**
     * 法律状态
     *
     * @param lawStatus
     */
    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    /**
     * 搜索关键词
     */
    public void setSearchText(String key) {
        this.queryParam = key;
    }

    /**
     * 加载列表数据
     *
     * @param isRefresh 是否刷新
     */
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh clears the cursor so no scrollId is sent, and disables load-more until the
            // response enables it again, so a load-more cannot run during the refresh.
            scrollId = "";
            mAdapter.setEnableLoadMore(false);//刷新时禁止加载更多
        }
        HashMap<String, String> params = new HashMap();
        // Page size 20 matches the size check in getPatentList that decides whether more pages
        // exist.
        params.put("pageSize", "20");
        params.put("queryType", queryType + "");
        /**
         * 这几类tab的检索方式固定为 1
         */
        if (queryType == 8 || queryType == 7 || queryType == 1 || queryType == 2) {
            // The field itself is overwritten, so for tabs 8, 7, 1 and 2 every later request also
            // sends 1, even if the arguments set another value.
            this.mathType = 1;
        }
        params.put("mathType", mathType + "");//检索方式
        params.put("queryParam", queryParam);//搜索
        String memberId = UserInfoManager.getInstance().getMemberId();
        // When logged in, the member id is sent under both userId and memberId; a logged-out user
        // sends neither.
        if (!TextUtils.isEmpty(memberId)) {
            params.put("userId", memberId);
            params.put("memberId", memberId);
        }
        // Each filter is sent only when it is non-empty, so setting a filter to null or "" removes
        // it from the query.
        if (!TextUtils.isEmpty(applyYear)) {
            params.put("applyYear", applyYear + "");//申请年份
        }
        if (!TextUtils.isEmpty(shouquanyear)) {
            params.put("shouquanyear", shouquanyear + "");//授权年份
        }
        if (!TextUtils.isEmpty(lawStatus)) {
            params.put("lawStatus", lawStatus + "");//法律状态
        }
        if (!TextUtils.isEmpty(patentClass)) {
            params.put("patentClass", patentClass + "");//专利类型
        }
        // Sent only for a load-more that follows a page which returned a cursor.
        if (!TextUtils.isEmpty(scrollId)) {
            params.put("scrollId", scrollId + "");
        }
        //获取列表数据
        getPresent().getPatentList(getActivity(), params, isRefresh);
    }

    @Override
    public void getPatentList(PatentSearchResult response, boolean isRefresh) {
        // Every successful callback stops the spinner and enables load-more again, including
        // callbacks with a null response.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);//搜索结果，数据回来之后允许加载更多
        //无返回数据
        if (response == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
            setEmptyView();
            return;
        }
        if (getActivity() != null) {
            // The count header is updated on refresh only: a total of 0 hides it, and a total of
            // 135 shows it with 135 in the text.
            if (isRefresh) {
                //更新查询到长度
                if (response.getTotal() > 0) {
                    queryNumTv.setVisibility(View.VISIBLE);
                } else {
                    queryNumTv.setVisibility(View.GONE);
                }
                queryNumTv.setText("为您查询到" + response.getTotal() + "条数据");
            }
        }
        List<PatentItemBean> data = response.getList();
        // A null list ends paging; a refresh clears the rows, while a load-more keeps the rows
        // already shown.
        if (data == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            if (isRefresh) {
                mAdapter.setNewData(new ArrayList<PatentItemBean>());
            }
            addFootView(true);
            setEmptyView();
            return;
        }
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
        // A short page is taken as the last one: 13 rows ends paging, while exactly 20 keeps it
        // open, so a total that is a multiple of 20 needs one more request whose shorter or null
        // list then ends paging.
        if (data.size() < 20) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            hasMore = true;
            mAdapter.loadMoreComplete();
            addFootView(false);
        }
        // The cursor is saved even after a short last page.
        scrollId = response.getScrollId();
        if (isRefresh && mRecyclerView != null)
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        // Only the visible tab passes a refreshed result to the activity; the cast requires the
        // host to be a PatentSearchResultActivity.
        if (isRefresh && isVisibleToUser)
            ((PatentSearchResultActivity) getActivity()).setMenuData(response);//把返回结果传给上层Activity设置菜单数据
        setEmptyView();
    }

    @Override
    public void getPatentListFailed(String errorCode, String errorMsg) {
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        mAdapter.loadMoreFail();
        // Error code 10017 shows the server's message and restarts from the first page; any other
        // code shows a generic network message and, if the list is empty, the empty view.
        if (TextUtils.equals("10017", errorCode)) {
            ToastUtil.toastShort(errorMsg);
            loadData(true);
        } else {
            ToastUtil.toastShort("网络开小差了，请稍后再试");
            setEmptyView();
        }
    }

    @Override
    public void getNetData() {

    }

    /**
     * Login and logout both reload the first page because loadData sends userId and memberId only
     * while logged in.
     */
    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // 登录成功重新请求更新登录和未登录状态
        loadData(true);
    }

    @Subscribe
    public void loginOutSuccess(LoginOut loginOut) {
        // 退出登录重新请求更新登录和未登录状态
        loadData(true);
    }

    /**
     * Marks the row tapped, not the position: the list may be refreshed before the response.
     */
    @Override
    public void addMonitorSuccess(int position) {
        monitorItem.setMonitorStatus(1);
        // All rows are redrawn because the tapped row's position may have changed; the event
        // posted next also reaches this fragment's own patentChange, which sets the same status
        // again.
        mAdapter.notifyDataSetChanged();
        //关注成功之后，发送广播
        EventBus.getDefault().post(new MonitorPatentChangeEvent(monitorItem.getShenqinghao(), 1));
    }

    /**
     * 添加监控
     *
     * @param ptOrTkIds
     */
    private void addMonitor(String ptOrTkIds, int position) {
        monitorItem = mAdapter.getData().get(position);
        // The single id is wrapped in a list under ptOrTkIds, which is why this map holds Object
        // values.
        List<String> ptOrTkIdsList = new ArrayList<>();
        ptOrTkIdsList.add(ptOrTkIds);
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "patent");
        params.put("ptOrTkIds", ptOrTkIdsList);
        String memberId = UserInfoManager.getInstance().getMemberId();
        params.put("userId", memberId);
        params.put("memberId", memberId);
        // The position goes to the presenter and comes back in addMonitorSuccess.
        getPresent().addMonitor(getActivity(), params, position);
    }

    private void login() {
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLogin(getActivity(), bundle);
    }

    private void addFootView(boolean isVisibility) {
        // Each call inflates a new footer and replaces any earlier one, so footers never stack; a
        // hidden footer is set to GONE rather than removed.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(footView);
        }
        if (isVisibility) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    private void setEmptyView() {
        // The empty view is set only when the list has no rows; otherwise the current one is left
        // as it is.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
            mAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 同步列表项，关注按钮是否回显
     *
     * @param event
     */
    @Subscribe
    public void patentChange(MonitorPatentChangeEvent event) {
        List<PatentItemBean> list = mAdapter.getData();
        // Rows are matched by application number and the loop stops at the first match, so any
        // later row with the same number keeps its old status; all rows are redrawn even when
        // nothing matched.
        for (PatentItemBean bean : list) {
            if (TextUtils.equals(bean.getShenqinghao(), event.getApplicationNo())) {
                bean.setMonitorStatus(event.getMonitorStatus());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId; no events arrive after this point.
        EventBus.getDefault().unregister(this);
    }
}
