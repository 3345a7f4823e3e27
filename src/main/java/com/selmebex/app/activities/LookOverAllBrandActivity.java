/*
 * Shows every trademark of one applicant or one agency as a paged list that is filled through a
 * presenter. The intent extras set the query text, the search type and a tid. Pull-to-refresh and
 * the adapter's load-more both call loadData, which sends a scroll cursor. The presenter replies
 * through queryTrademark or queryTrademarkFailed, which update the rows, hasMore and scrollId. Row
 * taps open the detail screen, and child taps add monitoring or leave a phone number after a login
 * check, while EventBus events refresh the list or update monitor status by registration number.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.BrandESAdapter;
import com.selmebex.app.bean.ESBrandBean;
import com.selmebex.app.bean.ESBrandSearchResult;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.LookOverAllBrandPresent;
import com.selmebex.app.mvp.view.LookOverAllBrandView;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorBrandChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.view.MyToolbar;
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
 * 查看全部商标
 */
public class LookOverAllBrandActivity extends MvpActivity<LookOverAllBrandView, LookOverAllBrandPresent>
        implements View.OnClickListener,LookOverAllBrandView {


    private MyToolbar toolbar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Paging gate: onLoadMoreRequested clears it before each page request, so further triggers
     * while a request is out end load-more instead of sending a second request. It is set again by
     * queryTrademark, which sets it true only for a full page, or by queryTrademarkFailed.
     */
    private boolean hasMore = true;
    private BrandESAdapter mAdapter;
    /** The row whose monitor request is out: a refresh before the reply can move or drop it. */
    private ESBrandBean monitorItem;
    /**
     * Cursor taken from the last reply. When it is empty, loadData leaves it out of the request,
     * which asks for the first page.
     */
    private String scrollId;

    /**
     * 0 selects the applicant-name query and 1 the agency query; loadData sends no request for any
     * other value.
     */
    private int searchType = 0;
    private String queryParam;
    private TextView query_num;
    private ImageView back_top_iv;
    private TextView buyTv;
    /**
     * Read from the "key_id" extra and sent as "tid" with every query.
     */
    private String tid;

    @Override
    protected int getLayoutId() {
        // Registered here and unregistered in onDestroy; the subscribers are loginSuccess,
        // loginOutSuccess and brandChange.
        EventBus.getDefault().register(this);
        return R.layout.fragment_allbrand;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        query_num = findViewById(R.id.query_num);
        mRecyclerView = findViewById(R.id.content_list);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        buyTv = findViewById(R.id.buy_tv);
        buyTv.setText("免费查询能否注册商标");
        // Clicks go to onClick, which opens the consulting dialog for buyTv.
        buyTv.setOnClickListener(this);
        initAdapter();
        back_top_iv = findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            queryParam = bundle.getString("searchText");
            // Defaults to 0 when the extra is absent, so the title and the query fall back to the
            // applicant case.
            searchType = bundle.getInt("searchType", 0);
            tid = bundle.getString("key_id");
        }
        if (searchType == 0) {
            toolbar.setTitle("该申请人的全部商标");
        } else {
            toolbar.setTitle("该代理机构的全部商标");
        }
    }

    private void initAdapter() {
        // Both a manual pull and reFreshData's autoRefresh arrive here as a refresh.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        mAdapter = new BrandESAdapter(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());//自定义loadMore样式
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: the first scroll trigger sees true, sets false and requests a page; a
                // second trigger before the reply sees false and only ends load-more.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        //设置提前加载条目
        mAdapter.setPreLoadNumber(5);
        // The footer is created hidden so it exists before any data arrives; queryTrademark shows
        // it when paging ends.
        addFootView(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage();

        //添加滚动变化的监听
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
                //第一个可见item的位置
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                //找到第一个可见的item
                View firstVisibleChildView = layoutManager.findViewByPosition(firstPosition);
                if (firstVisibleChildView != null) {
                    int itemHeight = firstVisibleChildView.getHeight();
                    //显示出去的item高度+第一个内容的距离==0时为未滚动，若不为0则是滚动过
                    if (itemHeight * firstPosition - firstVisibleChildView.getTop() != 0) {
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
                // The detail screen gets the row's tid under "key_id", the same key this screen
                // reads for its own tid.
                List<ESBrandBean> datas = mAdapter.getData();
                Bundle bundle = new Bundle();
                bundle.putString("key_id", datas.get(position).getTid());
                IntentUtil.startActivity(LookOverAllBrandActivity.this, BrandDetailActivity.class,bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The row is read before the code checks which child was tapped; only tv_add and
                // iv_ad do anything.
                ESBrandBean item = mAdapter.getData().get(position);
                if (view.getId() == R.id.tv_add) {
                    if (UserInfoManager.getInstance().isLogin()) {
                        // The position goes to the presenter, but addMonitorSuccess updates the
                        // saved row instead.
                        addMonitor(item.getTid(), position);
                    } else {
                        login();
                    }
                } else if (view.getId() == R.id.iv_ad) {
                    //购买商标 留电
                    if (UserInfoManager.getInstance().isLogin()) {
                        // Logged-in users leave their stored phone directly; guests are sent to
                        // login and must tap again afterwards.
                        leavePhone(UserInfoManager.getInstance().getPhone());
                    } else {
                        login();
                    }
                }
            }
        });
    }

    @Override
    public void getNetData() {
        // The first load uses the same path as a pull-to-refresh.
        reFreshData();
    }

    @Override
    public LookOverAllBrandPresent createPresent() {
        return new LookOverAllBrandPresent();
    }

    public void reFreshData() {
        if (mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        // Triggers the OnRefreshListener set in initAdapter, which calls loadData(true).
        smartRefreshLayout.autoRefresh();
    }

    public void loadData(boolean refresh) {
        if (refresh) {
            // Clearing the cursor leaves scrollId out of the request, so the first page is
            // fetched.
            scrollId = "";
            // Load-more stays off during a refresh so a scroll cannot start a page request at the
            // same time. queryTrademark turns it back on; after a failed refresh it stays off
            // until a refresh succeeds, since the cursor now points at the first page.
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("queryParam", queryParam);
        if (!TextUtils.isEmpty(scrollId)) {
            params.put("scrollId", "" + scrollId);
        }
        // Member id from preferences, empty when none is stored; it is sent as both userId and
        // memberId.
        String user_id = SpUtils.getInstance().getStringValue("member_id", "");
        params.put("userId", user_id);
        params.put("memberId", user_id);
        params.put("tid",tid);
        // The refresh flag goes through the presenter so the reply knows whether to replace or
        // append rows.
        if(searchType==0){
            getPresent().queryTkEsByName(this,params,refresh);
        }else if(searchType==1){
            getPresent().queryTkEsByAgency(this,params,refresh);
        }

    }

    @Override
    public void queryTrademark(ESBrandSearchResult result,boolean refresh) {
        // Handles both refresh and load-more replies: it stops the refresh spinner and turns
        // load-more back on after loadData(true) turned it off.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A null result ends paging and shows the footer, and the current rows stay as they are.
        if (result == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
            return;
        }
        if(refresh){
            // The total is written only on refresh, so load-more pages leave the count alone.
            query_num.setText("" + result.getTotal());
        }
        List<ESBrandBean> data = result.getList();
        // With no list, a refresh clears the old rows, while a load-more keeps what is shown.
        if (data == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            if (refresh) {
                mAdapter.setNewData(new ArrayList<>());
            }
            addFootView(true);
            return;
        }
        if (refresh) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
        // 20 is treated as the page size. Example: 20 rows set hasMore true and the next scroll
        // sends the new cursor; 7 rows end paging and show the footer.
        if (data.size() < 20) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            hasMore = true;
            addFootView(false);
            mAdapter.loadMoreComplete();
        }
        // The cursor is saved only after the rows are applied; the null paths above leave it
        // unchanged.
        scrollId = result.getScrollId();
        if(refresh){
            RecyclerViewUtil.smoothMoveToPosition(mRecyclerView, 0);
        }
        // The empty view is set only when the adapter holds no rows.
        setEmptyView();
    }


    @Override
    public void queryTrademarkFailed() {
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        // Puts the load-more row in its failed state, from which the user can retry.
        mAdapter.loadMoreFail();
        ToastUtil.toastShort("网络开小差了，请稍后再试");
    }

    @Override
    public void onClick(View v) {
        // Only buyTv is handled here.
        if(v.getId() != R.id.add){
            if (v == buyTv) {
                //免费查询能否注册商标
                consultingDialog(0);
            }
        }
    }

    //添加监测
    private void addMonitor(String tid, int position) {
        // Saved so the reply updates this row even if the list changes first.
        monitorItem = mAdapter.getData().get(position);
        List<String> idList = new ArrayList<>();
        idList.add(tid);
        HashMap<String, Object> params = new HashMap<>();
        // The request body is monitorType "trademark" with a one-item id list.
        params.put("monitorType", "trademark");
        params.put("ptOrTkIds", idList);
        String user_id = SpUtils.getInstance().getStringValue("member_id", "");
        params.put("userId", user_id);
        params.put("memberId", user_id);
        getPresent().addMonitor(this,params,position);
    }

    @Override
    public void addMonitorSuccess(int position) {
        ToastUtil.toastShort("添加监测成功");
        // The row tapped, not the position, which a refresh may have moved. The event carries the
        // registration number so other screens, and this one's brandChange, can match by value.
        EventBus.getDefault().post(new MonitorBrandChangeEvent(monitorItem.getReg_num(),1));
        // The tapped row is set directly, then the whole list is redrawn because the row's
        // position may have changed.
        monitorItem.setMonitorStatus(1);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置空数据视图
     */
    private void setEmptyView() {
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            // Inflated with no parent and handed to the adapter as its empty view.
            View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_employ_search_empty, null);
            mAdapter.setEmptyView(emptyView);
        }
    }

    private void addFootView(boolean show) {
        // A new footer is inflated on every call and replaces all footers, so there is only ever
        // one; show sets its visibility.
        View footView = LayoutInflater.from(this).inflate(R.layout.footer_recyclerview_contact, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(footView);
        }
        if (show) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * 留电
     */
    private void leavePhone(String mobile) {
        // Every field except mobile is fixed; mobile is either the stored phone or the number
        // typed into the consulting dialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", mobile);
        map.put("info_type", "2.00");
        map.put("need", "商标注册");
        map.put("channel", "94");
        map.put("endpoint", "23");
        getPresent().leavePhone(this,map);
    }

    private void login() {
        Bundle bundle = new Bundle();
        // An empty bundle is passed; on success a LoginSuccess event arrives and loginSuccess
        // reloads the list.
        JVerificationManager.getInstance().oneKeyLogin(this, bundle);
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // Reloads because each request sends the current member id.
        reFreshData();
    }

    @Subscribe
    public void loginOutSuccess(LoginOut loginOut) {
        reFreshData();
    }

    @Subscribe
    public void brandChange(MonitorBrandChangeEvent event){
        // Rows are matched by registration number and only the first match is updated; the redraw
        // happens even when nothing matched.
        for (ESBrandBean dataBean : mAdapter.getData()) {
            if(TextUtils.equals(dataBean.getReg_num(),event.getRegNum())){
                dataBean.setMonitorStatus(event.getMonitorStatus());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void consultingDialog(int from) {
        new MyBottomSheetDialog().consultingDialog(this, from,
                new MyBottomSheetDialog.OnSureBack() {
                    @Override
                    public void onSure(String userPhone) {
                        // Receives the phone entered in the dialog and sends it as a lead.
                        leavePhone(userPhone);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId.
        EventBus.getDefault().unregister(this);
    }
}
