/*
 * Lists every patent for one applicant, inventor, agent or agency, chosen by searchType from the
 * intent extras, and pages through the results with a scrollId cursor returned by the presenter. A
 * pull-to-refresh resets the cursor and replaces the rows, and load-more appends rows; both end in
 * queryPatent or queryPatentFailed, which set hasMore, the end footer and the empty view. Adding a
 * row to monitoring or leaving a phone number needs a login, and otherwise starts one-key login.
 * EventBus login and logout events re-run the refresh, and monitor-change events keep each row's
 * status in step with other screens.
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
import com.selmebex.app.adapters.PatentESAdapter;
import com.selmebex.app.bean.ESPatentBean;
import com.selmebex.app.bean.ESPatentSearchResult;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.LookOverAllPatentPresent;
import com.selmebex.app.mvp.view.LookOverAllPatentView;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.view.MyToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class LookOverAllPatentActivity extends MvpActivity<LookOverAllPatentView, LookOverAllPatentPresent> implements View.OnClickListener, LookOverAllPatentView {
    private MyToolbar toolbar;//头部
    private TextView query_num;//查询结果数量
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private String queryParam;
    private int searchType=0;//申请人0，发明人1，代理人2，代理机构3
    private PatentESAdapter mAdapter;
    /** The row whose monitor request is out: a refresh before the reply can move or drop it. */
    private ESPatentBean monitorItem;
    private ImageView back_top_iv;
    /**
     * Paging cursor from the last successful reply; empty means the next request asks for the
     * first page.
     */
    private String scrollId;
    /**
     * Taken from the key_id extra and sent unchanged with every page request.
     */
    private String tid;
    private TextView buyTv;

    @Override
    protected int getLayoutId() {
        // Subscribing here pairs with the unregister in onDestroy; the subscriber methods below
        // read mAdapter, which initView creates.
        EventBus.getDefault().register(this);
        return R.layout.activity_look_over_all_patent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar= findViewById(R.id.toolbar);
        query_num= findViewById(R.id.query_num);
        mRecyclerView =  findViewById(R.id.recycle);
        smartRefreshLayout =  findViewById(R.id.smartRefreshLayout);
        buyTv = findViewById(R.id.btn_consult);
        buyTv.setText("免费查询能否申请专利");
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
        // Without extras, queryParam and tid stay null and searchType stays 0, so the applicant
        // title and query are used.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            queryParam=bundle.getString("searchText");
            searchType=bundle.getInt("searchType",0);
            tid=bundle.getString("key_id");
        }

        // A searchType outside 0 to 3 leaves the title unset, and loadData then sends no request.
        if(searchType==0){
            toolbar.setTitle("该申请人的全部专利");
        }else if(searchType==1){
            toolbar.setTitle("该发明人的全部专利");
        }else if(searchType==2){
            toolbar.setTitle("该代理人的全部专利");
        }else if(searchType==3){
            toolbar.setTitle("该代理机构的全部专利");
        }

    }
    private void initAdapter() {
        //刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        mAdapter = new PatentESAdapter(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before requesting so a second load-more callback arriving
                // before the response cannot start a duplicate page fetch; queryPatent sets it
                // back to true when a full page arrives, and queryPatentFailed for a retry.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        mAdapter.setPreLoadNumber(5);
        // Installs the end footer hidden at the start, so later addFootView(true) calls only
        // change which footer is shown.
        addFootView(false);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // Keeps the load-more callback from firing while the rows do not yet fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();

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
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                if (firstView != null) {
                    //返回顶部按钮显示和隐藏
                    int top = firstVisibleItemPosition * firstView.getHeight() - firstView.getTop();
                    if (top != 0) {
                        back_top_iv.setVisibility(View.VISIBLE);
                    } else {
                        back_top_iv.setVisibility(View.GONE);
                    }

                }

            }
        });
        //点击监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ESPatentBean> data = mAdapter.getData();
                Bundle bundle = new Bundle();
                // Appending "" turns a null id into the text "null" rather than a null extra.
                bundle.putString("key_id", data.get(position).getId()+"");
                IntentUtil.startActivity(LookOverAllPatentActivity.this, PatentDetailActivity.class, bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ESPatentBean patentBean = mAdapter.getData().get(position);
                if (view.getId() == R.id.monitor_cancle) {
                    //添加监测
                    if (UserInfoManager.getInstance().isLogin()) {
                        // addMonitor keeps the row itself, so addMonitorSuccess updates it even if
                        // the list is refreshed in between.
                        addMonitor(patentBean.getId(),position);
                    } else {
                        login();
                    }
                } else if (view.getId() == R.id.img_ad) {
                    //立即咨询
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
    public void getNetData() {
        // Loading starts through the refresh layout, so the spinner shows and onRefresh calls
        // loadData(true).
        reFreshData();
    }
    public void reFreshData() {

        if (mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        smartRefreshLayout.autoRefresh();

    }

    @Override
    public LookOverAllPatentPresent createPresent() {
        return new LookOverAllPatentPresent();
    }

    public void loadData(boolean isSwipeRefresh) {

        if (isSwipeRefresh) {
            scrollId ="";
            // Load-more is disabled during a pull-to-refresh so a page request cannot interleave
            // with the reset; queryPatent and no other path re-enables it, and
            // queryPatentFailed leaves it off, since the cursor now points at the first page.
            mAdapter.setEnableLoadMore(false);

        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("queryParam",queryParam);//查询条件 申请人/发明人/代理机构名
        params.put("tid",tid);
        // An empty cursor leaves out the scrollId key entirely, not just its value.
        if (!TextUtils.isEmpty(scrollId))
            params.put("scrollId",scrollId+"");
        //搜索结果ID，第一次搜索数据不需要传值，请求成功后返回字段：scrollId 后续查询携带当前字段的值
        String member_id=SpUtils.getInstance().getStringValue("member_id","");
        params.put("userId",member_id);
        params.put("memberId",member_id);

        if(searchType==0){
            getPresent().queryPtEsByApplicant(this,params,isSwipeRefresh);
        }else if(searchType==1){
            getPresent().queryPtEsByInventor(this,params,isSwipeRefresh);
        }else if(searchType==2){
            getPresent().queryPtEsByAgent(this,params,isSwipeRefresh);
        }else if(searchType==3){
            getPresent().queryPtEsByAgency(this,params,isSwipeRefresh);
        }

    }
    /**
     * Starts true so the first load-more callback may request a page; queryPatent,
     * queryPatentFailed and onLoadMoreRequested change it.
     */
    private   boolean hasMore=true;//是否还有下一页数据

    @Override
    public void queryPatent(ESPatentSearchResult resultBean, boolean isSwipeRefresh) {
        // Runs before any branch, so the spinner stops whatever the reply holds.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A null result ends paging and shows the end footer, but keeps the current rows, count
        // and cursor.
        if (resultBean == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
            return;
        }
        // The total is set only on refresh, so appended pages never change the shown count.
        if (isSwipeRefresh) query_num.setText(resultBean.getTotal()+"");

        List<ESPatentBean> itemList = resultBean.getList();
        // A null list clears the rows only on refresh; after a load-more the earlier pages stay.
        if (itemList == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            if (isSwipeRefresh) {
                mAdapter.setNewData(new ArrayList<>());
            }
            addFootView(true);
            return;
        }

        if (isSwipeRefresh) {
            mAdapter.setNewData(itemList);

        } else {
            mAdapter.addData(itemList);

        }
        // The page size is taken to be 20: a reply of 13 rows ends paging, while 20 rows keeps
        // load-more open for another request.
        if (itemList.size() < 20) {
            //不足一页，没有更多数据
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            hasMore = true;
            addFootView(false);
            mAdapter.loadMoreComplete();
        }
        // Saved after the rows are applied; the next loadData(false) sends it to fetch the
        // following page.
        scrollId = resultBean.getScrollId();
        if (isSwipeRefresh) {
            RecyclerViewUtil.smoothMoveToPosition(mRecyclerView, 0);
        }
        // Runs only on this full-reply path, so the empty view is set only after rows were
        // applied.
        setEmptyView();
    }

    @Override
    public void queryPatentFailed() {
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        // Shows the adapter's retry state on the load-more row; rows and cursor stay as they were.
        mAdapter.loadMoreFail();
        ToastUtil.toastShort("网络开小差了，请稍后再试");
    }

    @Override
    public void onClick(View v) {
        if (v==buyTv) {
            //免费查询能否申请专利
            consultingDialog(1);
        }
    }

    private void addMonitor(String ptOrTkId, int position) {
        // Holds the row object, not just its index, so the success callback updates the row that
        // was tapped.
        monitorItem = mAdapter.getData().get(position);
        List<String> ids=new ArrayList<>();
        ids.add(ptOrTkId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType","patent")    ;
        params.put("ptOrTkIds",ids);
        String member_id=SpUtils.getInstance().getStringValue("member_id","");
        params.put("userId",member_id);
        params.put("memberId",member_id);
        // The position goes to the presenter and comes back in addMonitorSuccess, which uses
        // monitorItem instead.
        getPresent().addMonitor(this,params,position);
    }

    @Override
    public void addMonitorSuccess(int position) {
        ToastUtil.toastShort("添加监测成功");
        monitorItem.setMonitorStatus(1);
        mAdapter.notifyDataSetChanged();
        // This activity also receives its own event, so patentChange runs for it as well and sets
        // the same status again.
        EventBus.getDefault().post(new MonitorPatentChangeEvent(monitorItem.getShenqinghao(),1));
    }

    private void setEmptyView() {
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
            mAdapter.setEmptyView(emptyView);
        }
    }

    private void addFootView(boolean isShow) {
        // A new footer is inflated on every call and all earlier footers are removed, so the
        // adapter holds only one footer.
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_end_foot_view, null);
        if(null != mAdapter){
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(footView);
        }


        if (isShow) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    private void login() {
        Bundle b = new Bundle();
        JVerificationManager.getInstance().oneKeyLogin(this,b);

    }

    /**
     * 留下手机号
     */
    private void leavePhone(String phone) {
        // Only the mobile value changes between calls; the other entries are the same every time.
        HashMap<String, String> params = new HashMap<>();
        params.put("Action","leavePhone");
        params.put("visit_type","7");
        params.put("mobile",phone);
        params.put("info_type","4.00");
        params.put("need","专利申请");
        params.put("channel","94");
        params.put("endpoint","23");
        getPresent().leavePhone(this,params);

    }

    /**
     * Monitor status is requested per member_id, so a change of login reloads from the first page.
     */
    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        reFreshData();
    }

    @Subscribe
    public void loginOutSuccess(LoginOut loginOut) {
        reFreshData();

    }
    @Subscribe
    public void patentChange(MonitorPatentChangeEvent event) {
        // Matches rows on getShenqinghao and updates only the first match; the list is redrawn
        // even when nothing matched.
        List<ESPatentBean> items = mAdapter.getData();
        for (ESPatentBean datum : items) {
            if (TextUtils.equals(datum.getShenqinghao(),event.getApplicationNo() )) {
                datum.setMonitorStatus(event.getMonitorStatus());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void consultingDialog(int type) {
        new MyBottomSheetDialog().consultingDialog(this,type, new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String phone) {
                // An invalid number shows a toast and sends nothing; the dialog callback is the
                // only check here.
                if (!PhoneUtils.isMobile(phone)) {
                    ToastUtil.toastShort("请输入正确的手机号");
                    return;
                }
                leavePhone(phone);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
