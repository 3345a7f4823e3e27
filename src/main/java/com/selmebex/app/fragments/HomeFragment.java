package com.selmebex.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.app.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.activities.MessageCenterActivity;
import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.adapters.HomeRecommendAdapter;
import com.selmebex.app.bean.AppVersion;
import com.selmebex.app.bean.BannerInfo;
import com.selmebex.app.bean.HomeRecommend;
import com.selmebex.app.bean.HomeRecommendItem;
import com.selmebex.app.bean.HomeRecommendResult;
import com.selmebex.app.bean.MallDetailBean;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.HomePresent;
import com.selmebex.app.mvp.view.HomeView;
import com.selmebex.app.util.BannerJumpUtil;
import com.selmebex.app.util.MallDetailJumpUtil;
import com.selmebex.app.util.ServiceJumpUtil;
import com.selmebex.app.view.AppUpdateDialog;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.ReadMsgEvent;
import com.raldevan.base.app.events.ReceiveMsgEvent;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.JsonUtil;
import com.raldevan.base.app.utils.MyLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class HomeFragment extends MvpFragment<HomeView, HomePresent> implements HomeView {

    private SmartRefreshLayout smartRefreshLayout;
    private TextView message_num;
    private RecyclerView recyclerView;
    private HomeRecommendAdapter mAdapter;
    private MZBannerView mMZBanner;
    private LinearLayout banner_layout;
    private boolean hasMore;
    private int mNextRequestPage = 1;
    private ImageView top_logo_iv;
    private LinearLayout home_search_layout;
    private int totalScrollY = 0; // 记录RecyclerView在竖直方向的偏移量
    private final int maxDistance = DensityUtil.dp2px(ProjectInit.getApplicationContext(), 50); // 搜索栏透明度变化的最大滑动距离
    private ImageView back_top_iv;
    private long lastUnreadCountTime = 0;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        View top_magin_v = view.findViewById(R.id.statusbar_v);
        top_magin_v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        message_num = view.findViewById(R.id.message_num);
        top_logo_iv = view.findViewById(R.id.top_logo_iv);
        view.findViewById(R.id.ll_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //搜索
        home_search_layout = view.findViewById(R.id.home_search_layout);
        //刷新
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getReFresh();
            }
        });

        //推荐
        recyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new HomeRecommendAdapter(getActivity(), null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(5);
        initHeadView();

        mAdapter.setOnItemChildClick(new HomeRecommendAdapter.OnItemChildClick() {
            @Override
            public void onItemClick(HomeRecommend data, int type) {
                MallDetailBean bean = new MallDetailBean();
                if (type == 0) {
                    bean.setId(data.getReg_no());
                    bean.setNo(data.getReg_no());
                    bean.setLogo(data.getLogo_path());
                    bean.setType("Brand");
                    bean.setName(data.getName());
                } else {
                    bean.setId(data.getId());
                    bean.setNo(data.getNo());
                    bean.setLogo(data.getImg());
                    bean.setType("Patent");
                    bean.setName(data.getTitle());
                }
                MallDetailJumpUtil.jumpMallDetail(getActivity(), bean);
            }

            @Override
            public void queryPrice(HomeRecommend data, int type) {
                boolean isLogin = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (type == 0) {
                    if (isLogin) {
                        leavePhone(data, phone, type);
                    } else {
                        login();
                    }
                } else if (type == 1) {
                    if (isLogin) {
                        leavePhone(data, phone, type);
                    } else {
                        String pricePro = "查询价格";
                        if (!TextUtils.isEmpty(data.getPrice()) && !TextUtils.equals(Arith.rvZeroAndDot(data.getPrice()), "0")) {
                            pricePro = "立即砍价";
                        }
                        showPriceDialog(data, pricePro, type);
                    }
                }
            }

            @Override
            public void contactSeller(HomeRecommend data, int type) {
                boolean isLogin = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (type == 0) {
                    if (isLogin) {
                        leavePhone(data, phone, type);
                    } else {
                        showContactSellerDialog(data, type);
                    }
                } else if (type == 1) {
                    if (isLogin) {
                        leavePhone(data, phone, type);
                    } else {
                        showContactSellerDialog(data, type);
                    }
                }
            }

            @Override
            public void onItemAdv(int type) {
                boolean isLogin = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (isLogin) {
                    leavePhone(null, phone, type);
                } else {
                    login();
                }
            }
        });
        back_top_iv = view.findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recyclerView.scrollToPosition(0);
                // The jump reports no dy, so the offset is reset with it.
                totalScrollY = 0;
                top_logo_iv.setVisibility(View.VISIBLE);
                home_search_layout.setAlpha(0f);
                top_logo_iv.setAlpha(1f);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollY = totalScrollY + dy;
                if (totalScrollY <= 0) {
                    home_search_layout.setAlpha(0f);
                    top_logo_iv.setAlpha(1f);
                    top_logo_iv.setVisibility(View.VISIBLE);
                } else if (totalScrollY <= maxDistance) {
                    home_search_layout.setAlpha( ((totalScrollY) * 1.0f / maxDistance));
                    top_logo_iv.setVisibility(View.GONE);
                } else {
                    home_search_layout.setAlpha(1f);
                    top_logo_iv.setVisibility(View.GONE);
                    top_logo_iv.setAlpha(0f);
                }

                //回到顶部图标是否显示
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null){
                    return;
                }
                //获取可视的第一个view
                int topPosition = layoutManager.findFirstVisibleItemPosition();
                View topView = layoutManager.findViewByPosition(topPosition);

                if(topView != null){
                    int itemHeight = topView.getHeight() ;
                    int visibility = (itemHeight * topPosition) - topView.getTop();

                    //偏移为0时隐藏图标，否则显示
                    if(visibility != 0){
                        back_top_iv.setVisibility(View.VISIBLE);
                    }else{
                        back_top_iv.setVisibility(View.GONE);
                        home_search_layout.setAlpha(0f);
                        top_logo_iv.setAlpha(1f);
                        top_logo_iv.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        home_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle extra = new Bundle();
                extra.putInt("selectIndex", 0);
                IntentUtil.startActivity(getActivity(), SearchMainActivity.class, extra);
            }
        });
        view.findViewById(R.id.message_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoManager.getInstance().isLogin()) {
                    IntentUtil.startActivity(getActivity(), MessageCenterActivity.class);
                } else {
                    Bundle extra = new Bundle();
                    extra.putString("type", "type");
                    extra.putString("content", "content");
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), HomeFragment.this, extra);
                }
            }
        });
    }

    private void initHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_head, null);
        banner_layout = headView.findViewById(R.id.banner_layout);
        mMZBanner = headView.findViewById(R.id.mz_banner);
        //客服
        headView.findViewById(R.id.customer_service_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceJumpUtil.jump(getActivity(), 1);
            }
        });
        //代理
        headView.findViewById(R.id.agent_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceJumpUtil.jump(getActivity(), 55);
            }
        });
        //免费申请
        headView.findViewById(R.id.free_apply_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceJumpUtil.jump(getActivity(), 2);
            }
        });
        //在线报价
        headView.findViewById(R.id.on_line_quotation_rl).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                consultingDialog(0);
            }
        });
        mAdapter.setHeaderView(headView);
    }

    private void login() {
        Bundle extra = new Bundle();
        JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), HomeFragment.this, extra);
    }

    @Override
    public HomePresent createPresent() {
        return new HomePresent();
    }

    @Override
    public void getNetData() {
        checkUpdate();
        getReFresh();
    }

    private void getReFresh() {
        getBannerTopList();
        loadData(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                unReadMsgCount();
            }
        }, 1000);
    }

    private void initBanner(final List<BannerInfo> carouselList) {
        if (null == carouselList || carouselList.isEmpty()) {
            banner_layout.setVisibility(View.GONE);
            return;
        } else {
            banner_layout.setVisibility(View.VISIBLE);
        }
        //设置指示器
        mMZBanner.setIndicatorVisible(true);
        int width = mMZBanner.getWidth();
        MyLog.d("=====with===>:" + width);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 0.554));
        layoutParams.setMargins(0, DensityUtil.dp2px(getActivity(), 10), 0, 0);
        banner_layout.setLayoutParams(layoutParams);
        mMZBanner.setIndicatorRes(R.drawable.banner_dot_normal, R.drawable.banner_dot_select);
        //只有一张的时候不轮播
        mMZBanner.setCanLoop(carouselList.size() == 1 ? false : true);
        mMZBanner.setDelayedTime(6000);
        RelativeLayout parentView = (RelativeLayout) mMZBanner.getIndicatorContainer().getParent();
        RelativeLayout.LayoutParams wrapView = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        wrapView.setMargins(0, 0, 0, 10);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                BannerInfo info = carouselList.get(position);
                BannerJumpUtil.bannerJump(getActivity(), info);
            }
        });
        mMZBanner.setPages(carouselList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBanner.start();
    }

    private void getBannerTopList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("appCode", "6");
        getPresent().getBannerTopList(map);
    }

    //轮播图
    @Override
    public void getBannerTopList(List<BannerInfo> response) {
        smartRefreshLayout.finishRefresh();
        initBanner(response);
    }

    @Override
    public void getFailed(String msg) {
        smartRefreshLayout.finishRefresh();
    }

    //未读消息
    private void unReadMsgCount() {
        String accountId = UserInfoManager.getInstance().getMemberId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("userId", accountId);
        jsonParams.put("memberId", accountId);
        getPresent().unReadMsgCount(getActivity(), jsonParams);
    }

    @Override
    public void unReadMsgCountSuccess(double data) {
        try {
            if (data <= 0) {
                message_num.setVisibility(View.GONE);
                return;
            }
            String text = "";
            if (data > 99) {
                text = "99+";
            } else {
                text = (long) data + "";
            }
            message_num.setText(text);
            message_num.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMZBanner != null) {
            mMZBanner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMZBanner != null) {
            mMZBanner.start();
        }
    }

    public static class BannerViewHolder implements MZViewHolder<BannerInfo> {

        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerInfo data) {
            ImageLoaderPresenter.getInstance().loadRoundedImage((Activity) context, data.getImgUrl(),
                    R.color.banner_placeholder_color, mImageView, BaseUtils.dp2px(8, context));
        }
    }

    @Subscribe
    public void loginLoginSuccess(LoginSuccess loginSuccess) {
        mAdapter.notifyDataSetChanged();
        unReadMsgCount();
    }

    @Subscribe
    public void loginLoginOut(LoginOut loginOut) {
        mAdapter.notifyDataSetChanged();
        message_num.setText("");
        message_num.setVisibility(View.GONE);
    }

    @Subscribe
    public void receiveMsgEvent(ReceiveMsgEvent receiveMsgEvent) {
        synUnReadMsgCount();
    }

    private synchronized void synUnReadMsgCount(){
        if (((System.currentTimeMillis() - lastUnreadCountTime) / 1000) > 3){
            lastUnreadCountTime = System.currentTimeMillis();
            unReadMsgCount();
        }
    }

    @Subscribe
    public void readMsg(ReadMsgEvent readMsgEvent) {
        message_num.setText("");
        message_num.setVisibility(View.GONE);
    }

    private void loadData(boolean refresh) {
        getBrandList(refresh);
    }

    //商标列表
    private void getBrandList(boolean refresh) {
        if (refresh) {
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "brandList");
        params.put("page_size", "30");
        params.put("page", mNextRequestPage + "");
        MyLog.d("=====json======>:" + JsonUtil.map2json(params));
        getPresent().getBrandList(params, refresh);
    }

    @Override
    public void getBrandList(HomeRecommendResult response, boolean refresh) {
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        if (response == null) {
            // The failed page can be asked for again from the retry footer.
            mAdapter.loadMoreFail();
            hasMore = true;
            return;
        }
        List<HomeRecommend> list = response.getBrands();
        if (list == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        MyLog.d("====list.size() <===>" + list.size());
        for (HomeRecommend recommend : list) {
            recommend.setItemType(0);
        }
        if (list.size() < 30) {
            hasMore = false;
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
            hasMore = true;
        }
        if (refresh) {
            mAdapter.setNewData(wrapData(list, 0));
        } else {
            mAdapter.addData(wrapData(list, 0));
        }
        mNextRequestPage++;
    }

    private List<HomeRecommendItem> wrapData(List<HomeRecommend> list, int type) {
        List<HomeRecommendItem> datas = new ArrayList<>();
        int size = list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
        for (int i = 0; i < size; i++) {
            HomeRecommendItem homeRecommendItem = new HomeRecommendItem();
            homeRecommendItem.setItemType(type);
            homeRecommendItem.setLeft(list.get(i * 2));
            if (i * 2 + 1 < list.size()) {
                homeRecommendItem.setRight(list.get(i * 2 + 1));
            }
            datas.add(homeRecommendItem);
        }
        return datas;
    }

    //专利列表
    private void getPatentList(boolean refresh) {
        if (refresh) {
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "patentList");
        params.put("page_size", "30");
        params.put("page", mNextRequestPage + "");
        MyLog.d("=====json======>:" + JsonUtil.map2json(params));
        getPresent().getBrandList(params, refresh);
    }

    @Override
    public void getPatentList(HomeRecommendResult response, boolean refresh) {
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        if (response == null) {
            // The failed page can be asked for again from the retry footer.
            mAdapter.loadMoreFail();
            hasMore = true;
            return;
        }
        List<HomeRecommend> list = response.getPatents();
        if (list == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        if (list.size() < 30) {
            hasMore = false;
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
            hasMore = true;
        }
        if (refresh) {
            mAdapter.setNewData(wrapData(list, 1));
        } else {
            mAdapter.addData(wrapData(list, 1));
        }
        mNextRequestPage++;
    }

    //提交留言电话
    private void leavePhone(HomeRecommend data, String phone, int type) {
        String need = "";
        String info_type = "5.00";
        if (type == 0) {
            info_type = "1.00";
            if (data != null) {
                need = "星禾商标注册申请APP中查看了商标,商标名称:" + data.getName() + ",注册号:" + data.getReg_no();
            } else {
                need = "星禾商标注册申请APP，用户查询能否注册商标！";
            }
        } else {
            if (data != null) {
                need = "星禾商标注册申请APP中查看了专利,专利名称:" + data.getTitle() + ",申请号:" + data.getNo();
            } else {
                need = "";
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        map.put("info_type", info_type);
        map.put("need", need);
        map.put("channel", "94");
        map.put("endpoint", "23");
        getPresent().leavePhone(getActivity(), map);
    }

    //查询价格弹窗
    private void showPriceDialog(HomeRecommend data, String pricePro, int type) {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        dialog.getPriceDialog(getActivity(), pricePro, new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String phone) {
                leavePhone(data, phone, type);
            }
        });
    }

    //联系卖家弹窗
    private void showContactSellerDialog(HomeRecommend data, int type) {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        dialog.contactSellerDialog(getActivity(), new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String phone) {
                leavePhone(data, phone, type);
            }
        });
    }

    private void checkUpdate() {
        if (getActivity() == null) {
            return;
        }
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("appPort", "1");
        jsonParams.put("appCode", "6");
        jsonParams.put("copyrightNo", BaseUtils.getVersionName(getActivity()));
        getPresent().getVersion(getActivity(), jsonParams);
    }

    @Override
    public void getVersionSuccess(AppVersion version) {
        if (version.getUpdateType() != 0 && getActivity() != null) {
            AppUpdateDialog dialog = new AppUpdateDialog(getActivity());
            dialog.show();
            dialog.setData(version);
        }
    }

    private void consultingDialog(int type) {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        dialog.consultingDialog(getActivity(), type, new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String phone) {
                leavePhone(null, phone, type);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
