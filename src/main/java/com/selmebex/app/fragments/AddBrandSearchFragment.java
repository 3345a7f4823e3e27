/*
 * Shows paged trademark search results for one query and lets the user add a result to monitoring
 * or leave a phone number. The query text and type come from the fragment arguments or from
 * setSearchText. loadData builds the request and picks one of three presenter calls by searchType,
 * and the presenter answers through queryTrademark, queryTrademarkFailed or addMonitorSuccess.
 * Paging uses a cursor: the scrollId from each reply goes out with the next load-more request and
 * is cleared on refresh, while hasMore keeps a single load-more request out at a time. Monitor
 * status changes travel over EventBus: addMonitorSuccess posts them and brandChange applies them
 * to matching rows.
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
import com.selmebex.app.activities.BrandDetailActivity;
import com.selmebex.app.adapters.BrandESAdapter;
import com.selmebex.app.bean.ESBrandBean;
import com.selmebex.app.bean.ESBrandSearchResult;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.AddBrandSearchPresent;
import com.selmebex.app.mvp.view.AddBrandSearchView;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.AddMonitorNumEvent;
import com.raldevan.base.app.events.MonitorBrandChangeEvent;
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

public class AddBrandSearchFragment extends MvpFragment<AddBrandSearchView, AddBrandSearchPresent> implements AddBrandSearchView {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private BrandESAdapter mAdapter;
    /** The row whose monitor request is out: a refresh before the reply can move or drop it. */
    private ESBrandBean monitorItem;
    private int searchType = 0;//0、商标名称  1、注册号 2、申请人
    /**
     * Read once in onCreate; setSearchText can replace it, but the new text is used only by the
     * next loadData.
     */
    private String queryParam;
    /**
     * Server cursor for the next page; an empty value means the next request starts from the first
     * page.
     */
    private String scrollId;
    /**
     * Cleared as soon as a load-more request goes out, and set again only by a full page or a
     * failure. Repeated load-more callbacks therefore cannot start overlapping requests.
     */
    private boolean hasMore = true;
    private ImageView back_top_iv;
    public TextView queryNumTv;

    public static AddBrandSearchFragment newInstance() {
        return new AddBrandSearchFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            queryParam = getArguments().getString("searchText");
            // Missing arguments leave searchType at 0, which is the name search.
            searchType = getArguments().getInt("searchType", 0);

            MyLog.d("======queryParam=======>:" + queryParam);
            MyLog.d("======searchType=======>:" + searchType);
        }
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here, once for a view made again; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.add_brand_search_fm;
    }

    @Override
    protected void initView(View view) {
        queryNumTv = view.findViewById(R.id.queryNumTv);
        mRecyclerView = view.findViewById(R.id.rv);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);

        initAdapter();
        back_top_iv = view.findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    private void initAdapter() {
        // Pull-to-refresh reloads from the first page with a cleared cursor.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });


        mAdapter = new BrandESAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The else branch answers a load-more while a request is already out, or after the
                // last page, by showing the end-of-list state.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }

            }
        }, mRecyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter skips load-more when the rows do not fill the screen, and asks for the next
        // page when the list is three items from its end.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(3);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (null == layoutManager) {
                    return;
                }
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstPosition);
                if (null != firstView) {
                    int itemHeight = firstView.getHeight();
                    // Estimates the scroll offset by treating every row as the same height as the
                    // first visible one. For example, position 2, height 100 and top -30 give
                    // 2*100+30 = 230, which shows the button. At the very top, 0*h-0 = 0 hides it.
                    int scrollY = firstPosition * itemHeight - firstView.getTop();
                    if (scrollY != 0) {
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
                List<ESBrandBean> data = mAdapter.getData();
                Bundle bundle = new Bundle();
                bundle.putString("key_id", data.get(position).getTid());
                IntentUtil.startActivity(getActivity(), BrandDetailActivity.class, bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // A tap on tv_add adds this row to monitoring. A tap on iv_ad sends the stored
                // phone number if the user is logged in, and otherwise starts one-key login.
                ESBrandBean bean = mAdapter.getData().get(position);
                if (view.getId() == R.id.tv_add) {

                    addMonitor(bean.getTid(), position);
                } else if (view.getId() == R.id.iv_ad) {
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
    public AddBrandSearchPresent createPresent() {
        return new AddBrandSearchPresent();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs once the view exists, using the queryParam and searchType read in
        // onCreate.
        loadData(true);
    }

    public void reFreshData() {
        if (mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        // autoRefresh fires the refresh listener set in initAdapter, which calls loadData(true).
        smartRefreshLayout.autoRefresh();
    }

    public void setSearchText(String searchText) {
        this.queryParam = searchText;
    }

    public void loadData(boolean refresh) {

        // A refresh clears the cursor and turns load-more off until queryTrademark turns it back
        // on. This stops a page append from mixing into the reload.
        if (refresh) {
            scrollId = "";
            mAdapter.setEnableLoadMore(false);
        }
        HashMap params = new HashMap<>();
        params.put("queryParam", queryParam);
        // The cursor is left out of the first request.
        if (!TextUtils.isEmpty(scrollId)) {
            params.put("scrollId", "" + scrollId);
        }
        // The stored member id defaults to an empty string and is sent under both userId and
        // memberId.
        String member_id = SpUtils.getInstance().getStringValue("member_id", "");
        params.put("userId", member_id);
        params.put("memberId", member_id);

        // A searchType outside 0 to 2 sends no request at all.
        if (searchType == 0) {//名称
            getPresent().queryTkEsByTmName(getActivity(), params, refresh);
        } else if (searchType == 1) {//注册号
            getPresent().queryTkEsByRegNo(getActivity(), params, refresh);
        } else if (searchType == 2) {//申请人
            getPresent().queryTkEsByName(getActivity(), params, refresh);
        }
    }


    @Override
    public void queryTrademark(ESBrandSearchResult response, boolean refresh) {
        // Every reply turns load-more back on. A null response ends paging and keeps whatever rows
        // are already shown.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        if (response == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
            //------空数据处理
            setEmptyView();
            return;
        }
        MyLog.d("======isRefresh=======>:" + refresh);
        // The total-count label changes only on a refresh page, and only while the fragment is
        // attached to an activity.
        if (getActivity() != null && refresh) {
            if (response.getTotal() > 0) {
                queryNumTv.setVisibility(View.VISIBLE);
            } else {
                queryNumTv.setVisibility(View.GONE);
            }
            queryNumTv.setText("为您查询到" + response.getTotal() + "条数据");
        }

        List<ESBrandBean> list = response.getList();
        // A missing list ends paging. On a refresh it also clears the old rows, so that the empty
        // view can appear.
        if (list == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            addFootView(true);
            //------空数据处理
            if (refresh) {
                mAdapter.setNewData(new ArrayList<>());
            }
            setEmptyView();
            return;
        }

        if (refresh) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }

        // A page shorter than 10 rows counts as the last one. For example, 7 rows end paging and
        // show the footer. Exactly 10 rows ask for one more page, and if that page has 0 rows its
        // size is below 10 and paging ends.
        if (list.size() < 10) {
            hasMore = false;
            addFootView(true);
            mAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            addFootView(false);
            mAdapter.loadMoreComplete();
        }

        // The stored cursor is read by the next loadData(false).
        scrollId = response.getScrollId();
        // An AddMonitorNumEvent carrying the current searchType is posted after every page that
        // has a list, including refresh pages.
        EventBus.getDefault().post(new AddMonitorNumEvent(searchType));
        if (refresh) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        setEmptyView();
    }

    @Override
    public void queryTrademarkFailed(String errorCode, String errorMsg) {
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        // loadMoreFail switches the load-more row into its retry state.
        mAdapter.loadMoreFail();
        ToastUtil.toastShort("网络开小差了，请稍后再试");
        setEmptyView();
    }

    /**
     * 添加监控成功后，更新该条目的监控状态并通知其他页面
     *
     * @param position 列表中被添加监控的条目位置
     */
    @Override
    public void addMonitorSuccess(int position) {
        // The row tapped, not the position: the list may have been replaced since the request.
        monitorItem.setMonitorStatus(1);
        // This fragment is itself subscribed to MonitorBrandChangeEvent, so the post below also
        // reaches brandChange here. That handler sets the same status on the first row with this
        // registration number.
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MonitorBrandChangeEvent(monitorItem.getReg_num(), 1));
    }

    private void addMonitor(String tid, int position) {
        // The row object is kept so that the reply updates that exact row, whatever its index is
        // by then.
        monitorItem = mAdapter.getData().get(position);
        List<String> ptOrTkIds = new ArrayList<>();
        ptOrTkIds.add(tid);
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "trademark");
        params.put("ptOrTkIds", ptOrTkIds);
        String member_id = SpUtils.getInstance().getStringValue("member_id", "");
        params.put("userId", member_id);
        params.put("memberId", member_id);
        // position makes a round trip through the presenter and returns to addMonitorSuccess.
        getPresent().addMonitor(getActivity(), params, position);
    }


    /**
     * Sends a fixed set of form values; only the mobile number changes from call to call.
     */
    private void leavePhone(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        params.put("info_type", "2.00");
        params.put("need", "商标注册");
        params.put("channel", "94");
        params.put("endpoint", "23");
        getPresent().leavePhone(getActivity(), params);
    }

    private void login() {
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLogin(getActivity(), bundle);
    }

    private void addFootView(boolean isVisible) {
        // All footers are removed before a freshly inflated one is added, so at most one footer
        // exists. GONE hides it while leaving it attached.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_nomore_loading, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(view);
        }
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setEmptyView() {
        // The empty view is set only when no rows are present, and the adapter shows it only while
        // its data stays empty.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_empty, null);
            mAdapter.setEmptyView(view);
        }
    }

    @Subscribe
    public void brandChange(MonitorBrandChangeEvent event) {
        // Only the first row with a matching registration number is updated, but the whole list is
        // redrawn even when no row matches.
        for (ESBrandBean bean : mAdapter.getData()) {
            if (TextUtils.equals(bean.getReg_num(), event.getRegNum())) {
                bean.setMonitorStatus(event.getMonitorStatus());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in getLayoutId, where the isRegistered check keeps a
        // single registration across view rebuilds.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getNetData() {

    }
}
