/*
 * Shows the signed-in user's monitored patents as a paged list with pull-to-refresh and load-more,
 * and lets the user cancel a monitor or open the patent's detail or an applicant or inventor
 * search. loadData builds each page request and hands it to the presenter, and replies come back
 * through the PatentMonitorView callbacks, which update the adapter, the footer and the empty
 * view. mNextRequestPage and hasMore are shared between the refresh path and the load-more
 * listener and are changed only in loadData and the list callbacks. EventBus registration in
 * getLayoutId pairs with the unregister in onDestroy, and login, logout and monitor-change events
 * reload the first page.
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
import com.selmebex.app.activities.LookOverAllPatentActivity;
import com.selmebex.app.activities.PatentDetailActivity;
import com.selmebex.app.adapters.PatentMonitorAdapter;
import com.selmebex.app.bean.MonitorPatent;
import com.selmebex.app.bean.MonitorPatentResult;
import com.selmebex.app.bean.MyNumBean;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.PatentMonitorPresent;
import com.selmebex.app.mvp.view.PatentMonitorView;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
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

public class PatentMonitorFragment extends MvpFragment<PatentMonitorView, PatentMonitorPresent> implements PatentMonitorView {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private PatentMonitorAdapter mAdapter;
    /** The row being cancelled: a refresh before the reply can move or drop it. */
    private MonitorPatent cancelItem;
    /**
     * Page number sent as "current" in the next request. It is reset to 1 on refresh and raised by
     * one after each reply that carries a list.
     */
    private int mNextRequestPage = 1;
    /**
     * Gate for load-more. It is cleared before a page is requested and set again from the reply's
     * size, or to true when the request fails.
     */
    private boolean hasMore;

    public static PatentMonitorFragment newInstance() {
        return new PatentMonitorFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int getLayoutId() {
        // Subscribes the fragment to the login, logout and monitor-change events handled below.
        EventBus.getDefault().register(this);
        return R.layout.fragment_patent_monitor;
    }

    private ImageView back_top_iv;

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        initAdapter();
        back_top_iv = view.findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Jumps straight to the first row without a smooth scroll.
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
        mAdapter = new PatentMonitorAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Asks for the next page only when the last reply was a full page; otherwise it shows the
        // end-of-list state.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    // Cleared before the request, so a second trigger while this page is loading
                    // ends the list rather than fetching the same page again.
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
        // With no item animator, rows added or removed by setNewData, addData and remove change
        // without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // Keeps load-more from firing while the rows don't yet fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        // Load-more fires once the list is scrolled to within 5 rows of its end.
        mAdapter.setPreLoadNumber(5);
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
                // 获取第一个可见view的位置
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                // 根据位置获取第一个可见的view
                View firstView = layoutManager.findViewByPosition(firstItemPosition);
                if (firstView == null) return;
                // y = 粗略估算的列表已滚动距离
                int y = (firstItemPosition * firstView.getHeight() - firstView.getTop());
                if (y != 0) {
                    back_top_iv.setVisibility(View.VISIBLE);
                } else {
                    back_top_iv.setVisibility(View.GONE);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MonitorPatent> data = mAdapter.getData();

                Bundle bundle = new Bundle();
                // The detail screen gets the patent id under "key_id".
                bundle.putString("key_id", data.get(position).getPatentId());
                IntentUtil.startActivity(getActivity(), PatentDetailActivity.class, bundle);
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MonitorPatent patent = mAdapter.getData().get(position);
            if (view.getId() == R.id.cancel_monitor) {
                showDialog(patent, position);
            } else if (view.getId() == R.id.applicantName) {
                // An applicant search needs a name, so an empty applicant only shows a toast.
                if (TextUtils.isEmpty(patent.getApplicant())) {
                    ToastUtil.toastShort("申请人不能为空");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("searchText", patent.getApplicant());
                // searchType 0 searches by applicant; the inventor branch below sends 1.
                bundle.putInt("searchType", 0);
                bundle.putString("key_id", patent.getPatentId());
                IntentUtil.startActivity(getActivity(), LookOverAllPatentActivity.class, bundle);
            } else if (view.getId() == R.id.fl_inventor || view.getId() == R.id.inventor) {
                if (TextUtils.isEmpty(patent.getInventor())) {
                    ToastUtil.toastShort("发明人不能为空");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("searchText", patent.getInventor());
                bundle.putInt("searchType", 1);
                bundle.putString("key_id", patent.getPatentId());
                IntentUtil.startActivity(getActivity(), LookOverAllPatentActivity.class, bundle);

            }

        });

    }

    @Override
    public PatentMonitorPresent createPresent() {
        return new PatentMonitorPresent();
    }

    @Override
    public void getNetData() {
        // Signed-in users get a refresh; everyone else sees only the empty view.
        if (UserInfoManager.getInstance().isLogin()) {
            reFreshData();
        } else {
            setEmptyView();
        }
    }

    public void reFreshData() {
        if (mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        // autoRefresh fires the refresh listener, so the load goes through loadData(true).
        smartRefreshLayout.autoRefresh();
    }

    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh starts again at page 1. Load-more stays off until getPatentList or
            // getPatentListFailed handles the reply.
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }

        HashMap map = new HashMap<>();
        // The page size must match the 20 that getPatentList uses to detect the last page.
        map.put("size", "20");
        map.put("current", "" + mNextRequestPage);
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", userId);
        map.put("memberId", userId);
        // isRefresh travels with the request so the reply knows whether to replace or append the
        // rows.
        getPresent().queryPatentList(getActivity(), map, isRefresh);
    }

    @Override
    public void getPatentList(MonitorPatentResult response, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        // Load-more is switched back on for every reply, including empty ones.
        mAdapter.setEnableLoadMore(true);
        // A missing response ends paging and shows the footer and, when no rows exist, the empty
        // view.
        if (response == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
            setEmptyView();
            return;
        }

        List<MonitorPatent> list = response.getList();
        if (list == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            if (isRefresh) {
                // An empty reply to a refresh clears the old rows.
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

        // A short page marks the end. For example, a refresh returns 20 rows, so hasMore is true
        // and the page becomes 2; a load-more then returns 7 rows, which are appended, hasMore
        // becomes false, the footer shows and the page becomes 3.
        if (list.size() < 20) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            hasMore = true;
            mAdapter.loadMoreComplete();
            addFootView(false);
        }
        // The page advances only when a list arrived; null replies return earlier and leave it
        // unchanged.
        mNextRequestPage++;
        if (isRefresh) {
            // After a refresh the list is shown from the top.
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        setEmptyView();
    }

    private void showDialog(MonitorPatent itemBean, int position) {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        // The cancel request is sent only when the user confirms in the bottom sheet.
        dialog.show(getActivity(), "确定取消该专利监测服务？", () -> cancelMonitor(itemBean, position));
    }

    private void cancelMonitor(MonitorPatent itemBean, int position) {
        // Remembered so cancelSuccess can find the row by equality even if the list has changed
        // since the dialog opened.
        cancelItem = itemBean;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", itemBean.getId());
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", userId);
        map.put("memberId", userId);
        // The position is passed to the presenter, but cancelSuccess relies on cancelItem to find
        // the row.
        getPresent().cancelMonitor(getActivity(), map, position);
    }

    @Override
    public void cancelSuccess(int position) {
        // The row cancelled is found again, not taken at the position the dialog opened with.
        int row = mAdapter.getData().indexOf(cancelItem);
        // indexOf gives -1 when no equal row remains, for example after a refresh replaced the
        // list; nothing is removed then.
        if (row >= 0) {
            mAdapter.remove(row);
        }
        setEmptyView();
    }

    @Override
    public void getPatentListFailed(String code, String msg) {
        // Ends the pull-to-refresh spinner whether the failed request was a refresh or a next
        // page.
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        mAdapter.loadMoreFail();
        ToastUtil.toastShort("网络开小差了，请稍后再试");
        setEmptyView();
    }

    /**
     * 获取我的个数
     */
    public void myHomePageNum() {
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        // Without a stored member id no count request is sent.
        if (TextUtils.isEmpty(userId)) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("memberId", userId);
        // A fresh short UUID goes with each count request.
        map.put("uuid", UUIDGenerator.getUUIDShort());
        getPresent().myHomePageNum(getActivity(), map);
    }

    @Override
    public void getMyNum(List<MyNumBean> response) {
        // A null reply leaves the stored counts unchanged.
        if (response == null) return;
        for (MyNumBean bean : response) {
            if (TextUtils.equals(bean.getDesc(), "trademark")) {
                // An empty count is stored as 0; otherwise the count is parsed as a decimal
                // integer.
                if (!TextUtils.isEmpty(bean.getCount())) {
                    UserInfoManager.getInstance().setMonitorBrandNum(Integer.parseInt(bean.getCount()));
                } else {
                    UserInfoManager.getInstance().setMonitorBrandNum(0);
                }
            } else if (TextUtils.equals(bean.getDesc(), "patent")) {
                if (!TextUtils.isEmpty(bean.getCount())) {
                    UserInfoManager.getInstance().setMonitorPatentNum(Integer.parseInt(bean.getCount()));
                } else {
                    UserInfoManager.getInstance().setMonitorPatentNum(0);
                }
            }
            // Posted once for each entry, whatever its desc. A reply with two entries therefore
            // posts two events.
            EventBus.getDefault().post(new NumChangeEvent());
        }
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // Reloads the first page directly, without the spinner that autoRefresh would show.
        loadData(true);
    }

    @Subscribe
    public void loginOutSuccess(LoginOut loginOut) {
        loadData(true);
    }

    @Subscribe
    public void addMonitor(MonitorPatentChangeEvent event) {
        // A changed monitor list also changes the counts, so both are requested again.
        loadData(true);
        myHomePageNum();
    }

    private void setEmptyView() {
        // A new empty view is inflated each time the list is found empty.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View empty = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
            TextView tv_patent_monitor = empty.findViewById(R.id.tv_patent_monitor);
            boolean is_login = SpUtils.getInstance().getBooleanValue("is_login", false);
            tv_patent_monitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login flag is read at click time, so a login after the view was built
                    // sends the user to the add screen.
                    boolean is_login = SpUtils.getInstance().getBooleanValue("is_login", false);
                    Bundle bundle = new Bundle();
                    if (is_login) {
                        // selectIndex 1 is passed to the add-monitor screen.
                        bundle.putInt("selectIndex", 1);
                        IntentUtil.startActivity(getActivity(), AddMonitorActivity.class, bundle);
                    } else {
                        //没有登录
                        JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), PatentMonitorFragment.this, bundle);
                    }
                }
            });

            mAdapter.setEmptyView(empty);
        }
    }

    private void addFootView(boolean isVisibility) {
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_foot_view, null);
        if (mAdapter != null) {
            // Earlier footers are removed first, so only the footer added by the last call
            // remains.
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(footView);
        }
        // The footer is visible only when the list has ended.
        if (isVisibility) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in getLayoutId, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
