/*
 * Shows the signed-in member's monitored trademarks as a paged list with pull-to-refresh,
 * load-more, cancel and links to detail screens. Refresh and load-more both go through loadData,
 * which asks BrandMonitorPresent for one page. The presenter answers through getMonitorBrandList
 * or getMonitorBrandListFailed, which update the adapter, the hasMore flag, the page counter and
 * the footer. Counts of monitored trademarks, patents and collections are fetched with
 * myHomePageNum and stored in UserInfoManager. The fragment listens on EventBus from getLayoutId
 * until onDestroy, and reloads when login, logout or monitor changes are posted.
 */
package com.selmebex.app.fragments;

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
import com.selmebex.app.activities.AddMonitorActivity;
import com.selmebex.app.activities.BrandDetailActivity;
import com.selmebex.app.activities.LookOverAllBrandActivity;
import com.selmebex.app.adapters.BrandMonitorAdapter;
import com.selmebex.app.bean.MonitorBrand;
import com.selmebex.app.bean.MonitorBrandResult;
import com.selmebex.app.bean.MyNumBean;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.BrandMonitorPresent;
import com.selmebex.app.mvp.view.BrandMonitorView;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.GetHomeNumEvent;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorBrandChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.utils.UUIDGenerator;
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
 * Acts as the view for BrandMonitorPresent. Every request sends the member id, read from SpUtils
 * under member_id, as both userId and memberId.
 */
public class BrandMonitorFragment extends MvpFragment<BrandMonitorView, BrandMonitorPresent> implements BrandMonitorView {

    private RecyclerView mRecyclerView;
    /**
     * Page to ask for next. It is reset to 1 on refresh and advanced only after a reply with a
     * non-null list, so a failed page is asked for again.
     */
    private int mNextRequestPage = 1;
    /**
     * Whether the server may hold more rows. onLoadMoreRequested uses it to choose between
     * fetching a page and ending load-more.
     */
    private boolean hasMore;
    private BrandMonitorAdapter mAdapter;
    /** The row being cancelled: a refresh before the reply can move or drop it. */
    private MonitorBrand cancelItem;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView back_top_iv;

    public static BrandMonitorFragment newInstance() {
        return new BrandMonitorFragment();
    }

    @Override
    protected int getLayoutId() {
        // Registers for EventBus when the layout is requested; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.fragment_brand_monitor;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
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
        // Pull-to-refresh, and autoRefresh in reFreshData, reach the server through this listener
        // as a page-1 load.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mAdapter = new BrandMonitorAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before the request so repeated load-more callbacks can't send
                // the same page twice. It is set true again when a full page arrives or a page fails.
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

        // Load-more stays off while the first screen isn't filled, and fires when five rows remain
        // below the view.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(5);
        // Starts with a hidden footer; it is shown only once the last page has arrived.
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
                if (layoutManager == null) {
                    return;
                }
                int fpv = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(fpv);
                if (view != null) {
                    int height = view.getHeight();
                    int top = view.getTop();
                    // show the back-to-top button once the list has scrolled away from the start
                    int total = fpv * height - top;
                    // For example, first visible row 2 of height 100 with top -30 gives 2*100+30 =
                    // 230 and shows the button. At the very start, row 0 has top 0, which gives 0
                    // and hides it.
                    if (total != 0) {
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
                // Opens the trademark's detail screen, passing its tid under key_id.
                List<MonitorBrand> list = mAdapter.getData();
                Bundle bundle = new Bundle();
                bundle.putString("key_id", list.get(position).getTid());
                IntentUtil.startActivity(getActivity(), BrandDetailActivity.class, bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MonitorBrand moniBean = mAdapter.getData().get(position);
                // The quit view asks for confirmation before cancelling. The progress bar and the
                // applicant name open LookOverAllBrandActivity with the applicant as search text.
                if (view.getId() == R.id.tv_quite) {
                    showDialog(moniBean, position);
                } else if (view.getId() == R.id.circularBar || view.getId() == R.id.tv_applicant) {
                    Bundle bundle = new Bundle();
                    bundle.putString("searchText", moniBean.getApplicant());
                    bundle.putString("key_id", moniBean.getTid());
                    IntentUtil.startActivity(getActivity(), LookOverAllBrandActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public BrandMonitorPresent createPresent() {
        return new BrandMonitorPresent();
    }

    @Override
    public void getNetData() {
        // Without a login, only the empty view with its add button is shown.
        if (UserInfoManager.getInstance().isLogin()) {
            myHomePageNum();
            reFreshData();
        } else {
            setEmptyView();
        }
    }

    public void reFreshData() {
        if (mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        smartRefreshLayout.autoRefresh();
    }


    public void loadData(boolean isRefresh) {
        // A refresh disables load-more so the load-more callback can't ask for a later page while
        // page 1 is being fetched. The reply turns it back on.
        if (isRefresh) {
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> params = new HashMap<>();
        // The 20 here must match the page-size check in getMonitorBrandList, or the end of the list
        // will be detected wrongly.
        params.put("size", "" + 20);
        params.put("current", "" + mNextRequestPage);
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        // The reply comes later through getMonitorBrandList or getMonitorBrandListFailed, with
        // isRefresh carried back.
        getPresent().getMonitorBrandList(getActivity(), params, isRefresh);
    }

    @Override
    public void getMonitorBrandList(MonitorBrandResult data, boolean isRefresh) {
        // Turns load-more back on after loadData disabled it for a refresh.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A null result ends paging and shows the empty view when no rows are held.
        if (null == data) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
            setEmptyView();
            return;
        }
        List<MonitorBrand> list = data.getList();
        // A null list ends paging. On a refresh it also clears the old rows so the empty view can
        // appear.
        if (null == list) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            if (isRefresh) {
                mAdapter.setNewData(new ArrayList<>());
            }
            addFootView(true);
            setEmptyView();
            return;
        }
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        // A short page marks the end. With size 20, a reply of 7 rows stops load-more and shows
        // the footer. A reply of 20 rows leaves hasMore true, so the next scroll asks for the next
        // page.
        if (list.size() < 20) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            hasMore = true;
            addFootView(false);
            mAdapter.loadMoreComplete();
        }
        // After a refresh that returns 20 rows, this makes the next load-more request page 2.
        mNextRequestPage++;
        if (isRefresh) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        setEmptyView();
    }

    private void showDialog(MonitorBrand itemData, int position) {
        MyBottomSheetDialog myBottomSheetDialog = new MyBottomSheetDialog();
        // The cancel request is sent only if the user confirms in the bottom sheet.
        myBottomSheetDialog.show(getActivity(), "确定取消该商标监测服务？", () -> {
            cancelMonitor(itemData, position);
        });
    }

    private void cancelMonitor(MonitorBrand itemData, int position) {
        cancelItem = itemData;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", itemData.getId());
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        // The position is passed on and comes back in cancelSuccess.
        getPresent().cancelMonitor(getActivity(), params, position);
    }

    @Override
    public void cancelSuccess(int position) {
        // The row cancelled is found again, not taken at the position the dialog opened with.
        int row = mAdapter.getData().indexOf(cancelItem);
        if (row >= 0) {
            mAdapter.remove(row);
        }
        setEmptyView();
    }

    public void myHomePageNum() {
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("memberId", userId);
        params.put("uuid", UUIDGenerator.getUUIDShort());
        getPresent().myHomePageNum(getActivity(), params);
    }

    @Override
    public void getMyNum(List<MyNumBean> myNumBeans) {
        if (null == myNumBeans) {
            return;
        }
        for (MyNumBean myNumBean : myNumBeans) {
            if (TextUtils.equals(myNumBean.getDesc(), "trademark")) {
                if (!TextUtils.isEmpty(myNumBean.getCount())) {
                    UserInfoManager.getInstance().setMonitorBrandNum(Integer.parseInt(myNumBean.getCount()));
                } else {
                    UserInfoManager.getInstance().setMonitorBrandNum(0);
                }
            } else if (TextUtils.equals(myNumBean.getDesc(), "patent")) {
                if (!TextUtils.isEmpty(myNumBean.getCount())) {
                    UserInfoManager.getInstance().setMonitorPatentNum(Integer.parseInt(myNumBean.getCount()));
                } else {
                    UserInfoManager.getInstance().setMonitorPatentNum(0);
                }
            } else if (TextUtils.equals(myNumBean.getDesc(), "collection")) {
                // A collection count that isn't a number prints a stack trace and leaves the
                // stored count as it was.
                try {
                    String collectionNum = myNumBean.getCount();
                    if (TextUtils.isEmpty(collectionNum)) {
                        UserInfoManager.getInstance().setCollectionNum(0);
                    } else {
                        UserInfoManager.getInstance().setCollectionNum(Integer.parseInt(collectionNum));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Posted once for each entry in the list, including entries whose desc matches none of
            // the keys.
            EventBus.getDefault().post(new NumChangeEvent());
        }
    }

    @Override
    public void getMonitorBrandListFailed(String code, String msg) {
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        mAdapter.loadMoreFail();
        ToastUtil.toastShort("网络开小差了，请稍后再试");
        setEmptyView();
    }

    /**
     * Builds a fresh empty view each time the adapter holds no rows. Its add button opens
     * AddMonitorActivity with selectIndex 0 when is_login is set; otherwise it starts the one-key
     * login, handing over this fragment.
     */
    private void setEmptyView() {
        if (null == mAdapter || mAdapter.getData().isEmpty()) {
            View defEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_add_monitor, null);
            TextView btn_add = defEmptyView.findViewById(R.id.btn_add);
            SpUtils.getInstance().getBooleanValue("is_login", false);
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean login = SpUtils.getInstance().getBooleanValue("is_login", false);
                    Bundle bundle = new Bundle();
                    if (login) {
                        bundle.putInt("selectIndex", 0);
                        IntentUtil.startActivity(getActivity(), AddMonitorActivity.class, bundle);
                    } else {
                        JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), BrandMonitorFragment.this, bundle);
                    }
                }
            });

            mAdapter.setEmptyView(defEmptyView);
        }
    }

    /**
     * Replaces any footer with a newly inflated one, so the adapter keeps a single footer whose
     * visibility follows isShow.
     */
    private void addFootView(boolean isShow) {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_smart_footer, null);
        if (null != mAdapter) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(footerView);
        }
        if (isShow) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginMsg) {
        loadData(true);
        myHomePageNum();
    }

    @Subscribe
    public void getCollect(GetHomeNumEvent msg) {
        myHomePageNum();
    }

    @Subscribe
    public void loginOutSuccess(LoginOut logOutMsg) {
        // On logout, the list is reloaded from page 1.
        loadData(true);
    }

    @Subscribe
    public void addMonitor(MonitorBrandChangeEvent msg) {
        loadData(true);
        myHomePageNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
