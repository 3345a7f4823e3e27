/*
 * Shows trademark search results as a paged, pull-to-refresh list and handles taps, monitor
 * requests and login changes for those rows. A pull-to-refresh or reFreshData leads to
 * loadData(true). loadData then builds either a plain query, paged by a server scrollId, or an
 * advanced query, paged by mNextRequestPage, and hands it to the presenter. The presenter answers
 * through the BrandSearchResultView callbacks below, which replace or append rows, set the result
 * count, the footer and the empty view, and reset hasMore so load-more can fire again. Filter
 * setters only store values, which take effect on the next loadData.
 */
package com.selmebex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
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
import com.selmebex.app.activities.BrandSearchResultActivity;
import com.selmebex.app.adapters.BrandSearchAdapter;
import com.selmebex.app.bean.ApplicantInfo;
import com.selmebex.app.bean.ApplyInfo;
import com.selmebex.app.bean.BrandItemBean;
import com.selmebex.app.bean.BrandSearchResult;
import com.selmebex.app.bean.ChildBean;
import com.selmebex.app.bean.IntClassBean;
import com.selmebex.app.bean.SearchConditions;
import com.selmebex.app.config.ConfigBean;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.BrandSearchResultPresent;
import com.selmebex.app.mvp.view.BrandSearchResultView;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class BrandSearchResultFragment extends MvpFragment<BrandSearchResultView, BrandSearchResultPresent> implements BrandSearchResultView {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    public TextView queryNumTv;
    private BrandSearchAdapter mAdapter;
    /** The row whose monitor request is out: a refresh before the reply can move or drop it. */
    private BrandItemBean monitorItem;

    /**
     * Cursor returned by the last plain-search page and sent back to get the next one; it is
     * emptied on every first load so a new search starts from the beginning.
     */
    private String scrollId;
    private String applyYear;
    private String lawStatus;
    private String regAnncYear;
    private String intClass;
    private String searchText;
    private int searchField;
    private int searchType;
    /**
     * Starts true so the first load-more can fire. It is cleared before each load-more request and
     * set again by the response handlers, so a second trigger while a page is pending ends
     * load-more instead of sending a duplicate request.
     */
    private boolean hasMore = true;
    /**
     * Copied from setUserVisibleHint; only the visible tab pushes menu data to the hosting
     * activity.
     */
    private boolean isVisibleToUser;
    /**
     * Guards against refreshing before onViewCreated, when the views that reFreshData touches do
     * not exist yet.
     */
    private boolean isViewCreated;
    private boolean isSelected;
    /**
     * The value 1, together with searchField 1, switches loadData to the advanced search path.
     */
    private int seniorType = 0;
    private SearchConditions searchConditions;
    /**
     * Page number for the advanced path only: it is reset to 1 on a first load and incremented
     * after each page that returns rows, and page 1 also triggers the aggregation request.
     */
    private int mNextRequestPage = 1;
    private ImageView back_top_iv;

    public static BrandSearchResultFragment newInstance() {
        return new BrandSearchResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so the subscriber methods below can run whenever the
        // fragment exists, not only while its tab is shown.
        EventBus.getDefault().register(this);
        // A missing argument key leaves the Java default: 0 for the ints, false for isSelected and
        // null for the text and the conditions.
        if (getArguments() != null) {
            searchField = getArguments().getInt("searchField");
            searchType = getArguments().getInt("searchType");
            searchText = getArguments().getString("searchText");
            isSelected = getArguments().getBoolean("isSelected");
            seniorType = getArguments().getInt("seniorType");
            searchConditions = (SearchConditions) getArguments().getSerializable("conditions_key");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand_search_result;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        queryNumTv = view.findViewById(R.id.tv_query_qty);
        // initAdapter wires the refresh layout and the recycler, so it must run after both views
        // are found.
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
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                MyLog.d("======onRefresh======");
                loadData(true);
            }
        });
        mAdapter = new BrandSearchAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The flag is dropped before requesting, so a repeated trigger while this page is
                // pending falls into the else branch.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        // Load-more is requested when the list is within five rows of its end, not only when the
        // last row appears.
        mAdapter.setPreLoadNumber(5);
        // A hidden footer is added up front; it becomes visible only once a response shows the
        // data has ended.
        addFootView(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // At this point the list is empty, so load-more is kept off until data fills the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                View vc = layoutManager.findViewByPosition(firstVisibleItem);
                if (vc != null) {
                    int currentheight = vc.getHeight();//确保可见的屏幕的item高度等于Recyelerview item的高度且高度固定
                    // Estimates the scroll offset by assuming every row has the height of the
                    // first visible one. Example: position 3, height 100, top -40 gives 3*100+40 =
                    // 340, which is non-zero, so the back-to-top button shows; position 0 with top
                    // 0 gives 0, so it hides.
                    int totalheight = (firstVisibleItem) * currentheight - vc.getTop();
                    if (totalheight != 0) {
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
                // The tapped row's tid is sent to the detail screen under "key_id".
                List<BrandItemBean> datas = mAdapter.getData();
                Bundle bundle = new Bundle();
                bundle.putString("key_id", datas.get(position).getTid());
                IntentUtil.startActivity(getActivity(), BrandDetailActivity.class, bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BrandItemBean mItemBean = mAdapter.getData().get(position);
                if (mItemBean == null) {
                    return;
                }
                // The add button starts a monitor request and the ad image submits the stored
                // phone number; in both cases a logged-out user gets one-key login instead.
                if (view.getId() == R.id.tv_add) {
                    if (UserInfoManager.getInstance().isLogin()) {
                        addMonitor(mItemBean.getTid(), position);
                    } else {
                        login();
                    }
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
    public BrandSearchResultPresent createPresent() {
        return new BrandSearchResultPresent();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyLog.d("=====onViewCreated======searchType=====>:" + searchField);
        isViewCreated = true;
        // Only the tab marked selected in its arguments loads at once; other tabs wait for
        // setUserVisibleHint.
        if (isSelected) {
            reFreshData();
        }
    }

    public void reFreshData() {
        RecyclerViewUtil.scrollToTop(mRecyclerView);
        // autoRefresh fires the refresh listener after a 200 ms delay, so the load goes through
        // the same loadData(true) path as a pull-to-refresh.
        smartRefreshLayout.autoRefresh(200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MyLog.d("====setUserVisibleHint====" + isVisibleToUser + "==searchType=====>:" + searchField + "=====isViewCreated====>:" + isViewCreated);
        this.isVisibleToUser = isVisibleToUser;
        // A hint that arrives before the view exists is only recorded; onViewCreated then decides
        // from isSelected whether to load.
        if (isVisibleToUser && isViewCreated) {
            reFreshData();
        }
    }

    public void loadData(boolean isFirst) {
        if (seniorType == 1 && searchField == 1) {
            loadSeniorMenu(isFirst);
        } else {
            if (isFirst) {
                // Load-more is off while a first page is pending, so the footer cannot ask for
                // page two of the previous search; queryTrademark turns it back on.
                scrollId = "";
                mAdapter.setEnableLoadMore(false);
            }
            Map<String, String> params = new ArrayMap<>();
            // The page size of 20 is what queryTrademark compares against to decide whether more
            // pages exist.
            params.put("pageSize", "20");
            params.put("searchField", searchField + "");
            params.put("searchType", searchType + "");
            params.put("searchText", searchText);
            // Optional filters are sent only when set, so an empty string and null both leave the
            // key out.
            if (!TextUtils.isEmpty(applyYear)) {
                params.put("applyYear", applyYear);
            }

            if (!TextUtils.isEmpty(intClass)) {
                params.put("intClass", intClass);
            }

            if (!TextUtils.isEmpty(lawStatus)) {
                params.put("lawStatus", lawStatus);
            }

            if (!TextUtils.isEmpty(regAnncYear)) {
                params.put("regAnncYear", regAnncYear);
            }

            if (!TextUtils.isEmpty(scrollId)) {
                params.put("scrollId", scrollId);
            }

            String memberId = UserInfoManager.getInstance().getMemberId();
            // The same member id goes out under both userId and memberId.
            params.put("userId", memberId);
            params.put("memberId", memberId);
            // The last argument is false here and true in loadSeniorMenu. The view callbacks
            // receive an isCircaSearch flag that decides whether they set the count text and menu
            // themselves.
            getPresent().queryTrademark(getActivity(), params, isFirst, false);
        }
    }


    // ----------------------------------------高级筛选 ---------------------------------------

    public void setSeniorData(int seniorType, String searchText, SearchConditions conditions) {
        // Only stores the values; a later loadData or reFreshData is needed to use them.
        this.seniorType = seniorType;
        this.searchText = searchText;
        this.searchConditions = conditions;
    }


    // 加载高级筛选的数据
    public void loadSeniorMenu(boolean isFirst) {
        if (isFirst) {
            // A first load resets both cursors, since queryTrademark advances both after every
            // page.
            scrollId = "";
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> params = new HashMap<>();
        // The advanced body carries lists, so it uses an Object-valued map; pageSize goes as an
        // Integer and pageNum as a string.
        params.put("tmName", searchText);
        params.put("circaConditionList", getCircaCondition());
        params.put("goodsCnNameList", getSimilar());
        params.put("intClsList", getIntClsList());
        params.put("tidList", getApplicantInfos());
        params.put("trademarkStatus", getStatus());
        params.put("searchType", getSearchType());
        params.put("pageSize", 20);
        params.put("pageNum", "" + mNextRequestPage);

        // lawStatus is not sent on this path; the status goes as trademarkStatus, read from
        // searchConditions, which setTrademarkStatus rewrites when seniorType is 1.
        if (!TextUtils.isEmpty(applyYear)) {
            params.put("applyYear", "" + applyYear);
        }
        if (!TextUtils.isEmpty(intClass)) {
            params.put("intClass", "" + intClass);
        }
        if (!TextUtils.isEmpty(regAnncYear)) {
            params.put("regAnncYear", regAnncYear);
        }

        String memberId = UserInfoManager.getInstance().getMemberId();
        params.put("userId", memberId);
        params.put("memberId", memberId);
        // The aggregation request goes only with page 1. Its answer arrives in circaSearchAgg,
        // which fills the filter menu and the count for the whole search.
        if (mNextRequestPage == 1) { //如果是第一次 先请求聚合
            circaSearchAgg();
        }
        getPresent().circaSearch(getActivity(), params, isFirst, true);
    }

    // 筛选聚合
    private void circaSearchAgg() {
        // The conditions match loadSeniorMenu, but pageNum is fixed at 1, so the aggregation does
        // not depend on the current page.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tmName", searchText);
        params.put("circaConditionList", getCircaCondition());
        params.put("goodsCnNameList", getSimilar());
        params.put("intClsList", getIntClsList());
        params.put("tidList", getApplicantInfos());
        params.put("trademarkStatus", getStatus());
        params.put("searchType", getSearchType());
        params.put("pageSize", 20);
        params.put("pageNum", "1");
        if (!TextUtils.isEmpty(applyYear)) {
            params.put("applyYear", "" + applyYear);
        }
        if (!TextUtils.isEmpty(intClass)) {
            params.put("intClass", "" + intClass);
        }
        if (!TextUtils.isEmpty(regAnncYear)) {
            params.put("regAnncYear", regAnncYear);
        }
        getPresent().circaSearchAgg(getActivity(), params);
    }

    @Override
    public void circaSearchAgg(BrandSearchResult circaResponse, boolean isCircaSearch) {
        // Only the visible tab updates the host's menu, and the cast requires the host to be
        // BrandSearchResultActivity.
        if (isVisibleToUser && getActivity() != null && isCircaSearch) {
            // 制作 菜单 数据
            ((BrandSearchResultActivity) getActivity()).setMenuData(circaResponse);
            // The count text is written even for a total of 0, but it is hidden then.
            if (circaResponse.getTotal() > 0) {
                queryNumTv.setVisibility(View.VISIBLE);
            } else {
                queryNumTv.setVisibility(View.GONE);
            }
            queryNumTv.setText("为您查询到" + circaResponse.getTotal() + "条数据");
        }
    }


    // 参数获取
    private List<Integer> getIntClsList() {
        List<Integer> intClsList = new ArrayList<>();
        // Each condition getter returns an empty list when the conditions or their list are null,
        // so the request always carries a list.
        if (searchConditions != null && searchConditions.getIntClsList() != null) {
            for (IntClassBean bean : searchConditions.getIntClsList()) {
                // Integer.valueOf throws NumberFormatException if a class code is not a decimal
                // integer.
                intClsList.add(Integer.valueOf(bean.getIntClass()));
            }
        }
        return intClsList;
    }

    private List<String> getSimilar() {
        List<String> similar = new ArrayList<>();
        if (searchConditions != null && searchConditions.getSimilarGroups() != null) {
            for (ChildBean bean : searchConditions.getSimilarGroups()) {
                similar.add(bean.getCode());
            }
        }
        return similar;
    }

    private List<String> getCircaCondition() {
        List<String> circaCondition = new ArrayList<>();
        if (searchConditions != null && searchConditions.getCircaCondition() != null) {
            for (ConfigBean bean : searchConditions.getCircaCondition()) {
                circaCondition.add(bean.getCode());
            }
        }
        return circaCondition;
    }

    /**
     * Only the first status entry is sent. An empty list, or a first code equal to the "全部"
     * literal, sends an empty string.
     */
    private String getStatus() {
        String status = "";
        if (searchConditions != null && searchConditions.getTmStatus() != null) {
            List<ConfigBean> statusList = searchConditions.getTmStatus();
            if (statusList.isEmpty()) {
                // 全部
                status = "";
            } else if (TextUtils.equals("全部", statusList.get(0).getCode())) {
                status = "";
            } else {
                status = statusList.get(0).getCode();
            }
        }
        return status;
    }

    /**
     * Each applicant becomes an ApplyInfo holding only its name and address; the list is sent
     * under the key tidList.
     */
    private List<ApplyInfo> getApplicantInfos() {
        List<ApplyInfo> appList = new ArrayList<>();
        if (searchConditions != null && searchConditions.getApplicantInfos() != null) {
            for (ApplicantInfo info : searchConditions.getApplicantInfos()) {
                ApplyInfo applyInfo = new ApplyInfo();
                applyInfo.setApplyName(info.getAppNameCn());
                applyInfo.setAppAddr(info.getAppAddrCn());
                appList.add(applyInfo);
            }
        }
        return appList;
    }

    private String getSearchType() {
        String type = "";
        if (searchConditions != null && searchConditions.getSearchType() != null) {
            type = searchConditions.getSearchType().getCode();
        }
        return type;
    }


    // -------------------------------------------------------------------------------------------------

    public void setSearchText(String searchText) {
        // This setter and the ones below only store values; nothing is reloaded until loadData
        // runs.
        this.searchText = searchText;
    }


    public void setApplyYear(String applyYear) {
        this.applyYear = applyYear;
    }

    public void setRegAnncYear(String regAnncYear) {
        this.regAnncYear = regAnncYear;
    }

    public void setIntClass(String intClass) {
        this.intClass = intClass;
    }

    public void setTrademarkStatus(String trademarkStatus) {
        // lawStatus feeds the plain path. For the advanced path the tmStatus list is replaced by
        // one entry, or emptied when the status is blank. Example: "X" gives [X], which getStatus
        // sends as "X"; "" gives an empty list, which sends "".
        this.lawStatus = trademarkStatus;
        if (seniorType == 1) {
            // 高级菜单
            if (searchConditions != null) {
                if (searchConditions.getTmStatus() == null) {
                    ArrayList<ConfigBean> objects = new ArrayList<>();
                    searchConditions.setTmStatus(objects);
                }
                searchConditions.getTmStatus().clear();
                if (!TextUtils.isEmpty(trademarkStatus)) {
                    ConfigBean bean = new ConfigBean(trademarkStatus, trademarkStatus);
                    searchConditions.getTmStatus().add(bean);
                }
            }
        }
    }

    @Override
    public void queryTrademarkFailed() {
        // Stops the refresh spinner; setEmptyView shows the empty layout only if no rows are left.
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        mAdapter.loadMoreFail();
        setEmptyView();

    }

    /**
     * This one-argument overload only ends the refresh; it touches neither rows nor paging state.
     */
    public void queryTrademark(BrandSearchResult brandSearchResult) {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void queryTrademark(BrandSearchResult brandResult, boolean isFirst, boolean isCircaSearch) {
        smartRefreshLayout.finishRefresh();
        // Re-enables the load-more that loadData turned off for a first page.
        mAdapter.setEnableLoadMore(true);
        // A null result means the request produced no data: paging stops and the no-more footer
        // and empty view are shown; a first load drops the previous search's rows.
        if (brandResult == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            if (isFirst) {
                mAdapter.setNewData(new ArrayList<BrandItemBean>());
            }
            addFootView(true);
            setEmptyView();
            return;
        } else {
            // Plain searches set the count from this response; the advanced count comes from
            // circaSearchAgg instead.
            if(getActivity() != null && !isCircaSearch){
                if (brandResult.getTotal() > 0) {
                    queryNumTv.setVisibility(View.VISIBLE);
                } else {
                    queryNumTv.setVisibility(View.GONE);
                }
                queryNumTv.setText("为您查询到" + brandResult.getTotal() + "条数据");
            }
        }
        List<BrandItemBean> list = brandResult.getList();
        // A result without a list is handled like a null result: paging ends, the footer shows and
        // a first load clears the rows.
        if (list == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            if (isFirst) {
                mAdapter.setNewData(new ArrayList<BrandItemBean>());
            }
            addFootView(true);
            setEmptyView();
            return;
        }
        if (!TextUtils.isEmpty(brandResult.getWarningMsg())) {
            ToastUtil.toastShort(brandResult.getWarningMsg());
        }
        // Example: 20 rows set hasMore, hide the footer and complete load-more; 7 rows clear
        // hasMore, show the no-more footer and end load-more. A full page of exactly 20 lets one
        // more request settle whether anything follows.
        int size = list.size();
        if (isFirst) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        MyLog.d("=====xxxx=======" + size);
        if (size < 20) {
            hasMore = false;
            addFootView(true);
            mAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            addFootView(false);
            mAdapter.loadMoreComplete();
        }
        // Both cursors advance on every page: the plain path reads scrollId and the advanced path
        // reads mNextRequestPage.
        scrollId = brandResult.getScrollId();
        mNextRequestPage++;
        // After a first page replaces the rows, the list jumps back to the top instead of keeping
        // the old scroll position.
        if (isFirst && mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        setEmptyView();
        // Only a first plain-search page feeds the host menu; advanced menus come from the
        // aggregation call.
        if (isFirst) {
            // 更新 first page 菜单 数据
            if (isVisibleToUser && getActivity() != null && !isCircaSearch) {
                ((BrandSearchResultActivity) getActivity()).setMenuData(brandResult);
            }
        }
    }

    private void addMonitor(String ptOrTkIds, int pos) {
        // The row object is stored before the request, so the success handler updates this row
        // wherever it sits later.
        monitorItem = mAdapter.getData().get(pos);
        List<String> tids = new ArrayList<>();
        tids.add(ptOrTkIds);
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "trademark");
        params.put("ptOrTkIds", tids);
        // The member id here comes from SpUtils under "member_id", while loadData reads it from
        // UserInfoManager.
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        // The position still goes to the presenter, but the success handling works from
        // monitorItem.
        getPresent().addMonitor(getActivity(), params, pos);
    }

    @Override
    public void addMonitorSuccess(int position) {
        // The row tapped, not the position: the list may have been replaced in the meantime.
        monitorItem.setMonitorStatus(1);

        // The event also reaches this fragment's brandChange and any other registered subscriber,
        // which then update their matching rows by registration number.
        EventBus.getDefault().post(new MonitorBrandChangeEvent(monitorItem.getRegistrationNum(), 1));

        mAdapter.notifyDataSetChanged();
    }

    private void login() {
        Bundle extras = new Bundle();
        JVerificationManager.getInstance().oneKeyLogin(getActivity(), extras);
    }

    /**
     * Sends the logged-in user's phone with fixed field values exactly as written here.
     */
    private void leavePhone(String mobile) {
        // 留下手机号
        HashMap<String, String> maps = new HashMap<>();
        maps.put("Action", "leavePhone");
        maps.put("visit_type", "7");
        maps.put("mobile", mobile);
        maps.put("info_type", "1.00");
        maps.put("need", "");
        maps.put("channel", "94");
        maps.put("endpoint", "23");
        getPresent().leavePhone(getActivity(), maps);
    }

    private void consultingDialog(int type) {
    }


    private void setEmptyView() {
        // The empty layout is inflated and set only when the adapter has no rows; with rows the
        // existing empty-view setting is left alone.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
            mAdapter.setEmptyView(emptyView);
        }
    }

    private void addFootView(boolean isNoMoreData) {
        // Each call inflates a new footer and replaces all existing ones, so the list holds one
        // footer at a time.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view_no_more_product, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(footView);
        }
        if (isNoMoreData) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void brandChange(MonitorBrandChangeEvent event) {
        MyLog.d("===brandChange====" + event.toString());
        // Only the first row with a matching registration number changes, and the whole list is
        // then redrawn.
        for (BrandItemBean data : mAdapter.getData()) {
            if (TextUtils.equals(data.getRegistrationNum(), event.getRegNum())) {
                data.setMonitorStatus(event.getMonitorStatus());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A login reloads from the first page, so monitor status and member id match the new user.
     */
    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // 刷新数据
        loadData(true);
    }

    @Subscribe
    public void loginOutSuccess(LoginOut loginOut) {
        // A logout reloads from the first page for the same reason, now without a member.
        loadData(true);
    }

    @Override
    public void getNetData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so the event bus holds no
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
