/*
 * Shows a paged, filterable list of brands with a search box, hot words, history chips and five
 * drop-down filter panels. Every input writes into the one shared MallBrandRequest. It then calls
 * modifyHistory to rebuild the chips and reFreshData, which starts the pull-to-refresh, whose
 * listener calls getBrandList(true). getBrandList turns the request into a parameter map for the
 * presenter, which answers through getBrandList(result, isRefresh) or getBrandListFailed; these
 * pair brands into two-column rows and drive load-more through hasMore and mNextRequestPage. The
 * price and contact actions send a phone number through leavePhone, first going through login or a
 * phone dialog when the user is logged out.
 */
package com.selmebex.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.HotWordsAdapter;
import com.selmebex.app.adapters.MallBrandAdapter;
import com.selmebex.app.adapters.MallHistoryAdapter;
import com.selmebex.app.adapters.MallMenuAdapter;
import com.selmebex.app.bean.BrandListResult;
import com.selmebex.app.bean.BrandsBean;
import com.selmebex.app.bean.CategoryInfo;
import com.selmebex.app.bean.HistoryBean;
import com.selmebex.app.bean.MallBrandItem;
import com.selmebex.app.bean.MallBrandRequest;
import com.selmebex.app.bean.MallDetailBean;
import com.selmebex.app.component.MenuCategoryLayout;
import com.selmebex.app.component.MenuPriceLayout;
import com.selmebex.app.config.ConfigBean;
import com.selmebex.app.config.ConfigIndex;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.MallBrandPresent;
import com.selmebex.app.mvp.view.MallBrandView;
import com.selmebex.app.util.MallDetailJumpUtil;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.JsonUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.view.dropmenux.DropDownMenuX;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Serves as the MVP view for MallBrandPresent and owns all filter state; the presenter built by
 * createPresent reports back through the two getBrandList result methods and getBrandListFailed.
 */
public class MallBrandFragment extends MvpFragment<MallBrandView, MallBrandPresent> implements MallBrandView {
    /**
     * Tab titles for the drop-down menu; setupDropDownMenu pairs them with popupViews by position,
     * so this order must match the order the panels are added in initComponent.
     */
    private final String[] headers = {"类别", "类型", "价格", "字数", "排序"};
    /**
     * Holds one panel view per header, filled in initComponent.
     */
    private final List<View> popupViews = new ArrayList<>();
    private RecyclerView hostWordsRv, descRv, history_rv, brandTypeRv, typeLenRv;
    private MallBrandAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private HotWordsAdapter hotWordsAdapter;//热搜词adapter
    private MallMenuAdapter descAdapter, typeAdapter, typeLenAdapter;
    private MenuCategoryLayout menuCategoryLayout;
    private MenuPriceLayout priceLayout;
    private MallHistoryAdapter historyAdapter;
    private DropDownMenuX mDropDownMenu;
    private LinearLayout history_ll;
    private EditText et_keyword;
    private TextView delete_iv;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView back_top_iv;
    /**
     * The only store of active filters; menus, chips, the search box and the public search methods
     * all write here and getBrandList reads it when building each request.
     */
    private final MallBrandRequest brandRequest = new MallBrandRequest();//参数
    /**
     * Page number for the next request; getBrandList resets it to 1 on a refresh and the result
     * handler increments it after each page that arrives.
     */
    private int mNextRequestPage = 1;

    public static MallBrandFragment newInstance() {
        return new MallBrandFragment();
    }

    @Override
    protected int getLayoutId() {
        // Registering here pairs with the unregister in onDestroy; the two @Subscribe methods
        // receive login events only while registered.
        EventBus.getDefault().register(this);
        return R.layout.mall_brand_layout;
    }

    @Override
    protected void initView(@NotNull View view) {
        // Sizes the top spacer to the status bar height, so the content starts below the status
        // bar.
        view.findViewById(R.id.view_top).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        hostWordsRv = view.findViewById(R.id.host_words_rv);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh);
        mRecyclerView = view.findViewById(R.id.recy_view);
        mDropDownMenu = view.findViewById(R.id.dropdown_menu);
        et_keyword = view.findViewById(R.id.et_keyword);
        history_ll = view.findViewById(R.id.history_ll);
        delete_iv = view.findViewById(R.id.delete_iv);
        history_rv = view.findViewById(R.id.history_rv);
        // Order matters: initAdapter uses smartRefreshLayout and mRecyclerView found above,
        // initComponent uses mDropDownMenu, and initHistory ends in modifyHistory, which needs
        // history_ll and the filter adapters' state to exist.
        initAdapter();
        initHotWordRecyclerView();
        initComponent();
        initHistory();
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索的时候隐藏软键盘
                    // The keyword is trimmed, so an empty or blank entry clears the keyword filter
                    // instead of searching for spaces.
                    String keyword = et_keyword.getText().toString().trim();
                    search(keyword);
                    mDropDownMenu.closeMenu();
                }
                // Every editor action is reported as handled, not only the search action.
                return true;
            }
        });
        et_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
        back_top_iv = view.findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);//回到顶部
            }
        });
        view.findViewById(R.id.mask_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
    }

    private boolean hasMore;//是否有更多

    /**
     * Wires pull-to-refresh to page 1, load-more to the next page, the back-to-top button to
     * scroll position, and row callbacks to detail, price and contact actions.
     */
    private void initAdapter() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Runs both for a manual pull and for autoRefresh in reFreshData, and always asks
                // for page 1.
                getBrandList(true);
            }
        });
        mAdapter = new MallBrandAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The flag is cleared before the request goes out. Repeated load-more callbacks
                // fired while the page is still loading then end the list instead of requesting
                // the same page twice. The response handler sets the flag back to true when a full
                // page arrives, and a failure does for a retry.
                if (hasMore) {
                    hasMore = false;
                    getBrandList(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        // Stable ids must be switched on before setAdapter, because a RecyclerView adapter throws
        // if this flag changes once it has observers.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage();
        // Load-more fires once the list scrolls to about six rows before its end, so the next page
        // is usually requested before the user reaches the bottom.
        mAdapter.setPreLoadNumber(6);
        // Starts with the footer hidden; it becomes visible once the last page or a failure has
        // been reached.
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
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                View itemView = layoutManager.findViewByPosition(firstVisibleItem);
                if (itemView == null) {
                    return;
                }
                // The offset is estimated as position times the first visible row's height minus
                // its top. Example: row 2 of height 200 with top -50 gives 400 + 50 = 450, so the
                // button shows; row 0 with top 0 gives 0, so it hides. Only zero versus non-zero
                // matters here.
                int itemHeight = itemView.getHeight();
                //1.位置=Item的position * Itemheight - Item的top
                int currentPos = firstVisibleItem * itemHeight - itemView.getTop();
                if (currentPos != 0) {//2.当前位置不为0，显示“返回顶部”按钮
                    back_top_iv.setVisibility(View.VISIBLE);
                } else {//3.当前位置为0，隐藏“返回顶部”按钮
                    back_top_iv.setVisibility(View.GONE);
                }
            }
        });
        mAdapter.setOnItemChildClick(new MallBrandAdapter.OnItemChildClick() {
            @Override
            public void onItemClick(BrandsBean brandsBean) {
                // The registration number is used as both id and number, and the type is fixed to
                // "Brand" for the detail screen.
                MallDetailBean detailBean = new MallDetailBean();
                detailBean.setId(brandsBean.getReg_no());
                detailBean.setNo(brandsBean.getReg_no());
                detailBean.setLogo(brandsBean.getLogo_path());
                detailBean.setType("Brand");
                detailBean.setName(brandsBean.getName());
                MallDetailJumpUtil.jumpMallDetail(getActivity(), detailBean);
            }

            // A logged-in user's stored phone is sent at once; a logged-out user is sent to login
            // and no request is made.
            @Override
            public void queryPrice(BrandsBean brandsBean) {
                //查看价格
                boolean login = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (login) {
                    leavePhone(brandsBean, phone);
                } else {
                    login();
                }
            }

            @Override
            public void contactSeller(BrandsBean brandsBean) {
                // Unlike queryPrice, a logged-out user is not sent to login but asked for a phone
                // number in a dialog, which then calls leavePhone.
                boolean login = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (login) {
                    leavePhone(brandsBean, phone);
                } else {
                    showContactSellerDialog(brandsBean);
                }
            }

            @Override
            public void onItemAdv() {
                boolean login = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (login) {
                    // With no brand, leavePhone sends an empty need text.
                    leavePhone(null, phone);
                } else {
                    login();
                }
            }
        });
    }

    /**
     * 搜索
     */
    private void search(String keyword) {
        // The keyword is stored before modifyHistory so the chip row shows it, and before
        // reFreshData so the request carries it.
        hideSoftKeyboard();//隐藏软键盘
        brandRequest.setKeyword(keyword);
        modifyHistory();
        reFreshData();
    }

    /**
     * 热搜词
     */
    private void initHotWordRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        hostWordsRv.setLayoutManager(manager);
        hostWordsRv.setHasFixedSize(true);
        hotWordsAdapter = new HotWordsAdapter(getActivity());
        hostWordsRv.setAdapter(hotWordsAdapter);
        hotWordsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Works like a typed search but also fills the search box and closes the menu; the
                // keyboard is not touched here.
                String word = hotWordsAdapter.getData().get(position);
                et_keyword.setText(word);
                brandRequest.setKeyword(word);
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
    }

    /**
     * 历史记录
     */
    private void initHistory() {
        // History chips show the active filters. Tapping a chip removes that filter and reloads;
        // the delete button clears all of them after confirmation.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        history_rv.setLayoutManager(manager);
        history_rv.setHasFixedSize(true);
        historyAdapter = new MallHistoryAdapter();
        history_rv.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                deleteHistory(position);
                reFreshData();
            }
        });
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // Builds the first chip row from whatever brandRequest holds at start, hiding the row when
        // nothing is set.
        modifyHistory();
    }

    /**
     * 更新历史纪录
     */
    private void modifyHistory() {
        // Rebuilds the chips from scratch each time in a fixed order: each category (type 1),
        // keyword (2), brand type (3), price (4), length (5), sort (6). deleteHistory switches on
        // these type numbers. A category's int code is stored as a string, so 25 becomes "25".
        List<HistoryBean> historyBeans = new ArrayList<>();
        List<CategoryInfo> categoryInfos = brandRequest.getCategoryInfoList();
        if (!categoryInfos.isEmpty()) {
            for (CategoryInfo info : categoryInfos) {
                HistoryBean historyBean = new HistoryBean();
                historyBean.setType(1);
                historyBean.setName(info.getShort_name());
                historyBean.setCode(info.getCode() + "");
                historyBeans.add(historyBean);
            }
        }
        if (!TextUtils.isEmpty(brandRequest.getKeyword())) {//关键词
            HistoryBean historyBean = new HistoryBean();
            historyBean.setType(2);
            historyBean.setName(brandRequest.getKeyword());
            historyBeans.add(historyBean);
        }
        // A filter counts as set only when its code is non-empty; TextUtils.isEmpty treats null as
        // empty, so a code never assigned is skipped too.
        if (!TextUtils.isEmpty(brandRequest.getType().getCode())) {//类型
            HistoryBean historyBean = new HistoryBean();
            historyBean.setType(3);
            historyBean.setName(brandRequest.getType().getName());
            historyBean.setCode(brandRequest.getType().getCode());
            historyBeans.add(historyBean);
        }
        if (!TextUtils.isEmpty(brandRequest.getPrice().getCode())) {//价格
            HistoryBean historyBean = new HistoryBean();
            historyBean.setType(4);
            historyBean.setName(brandRequest.getPrice().getName());
            historyBean.setCode(brandRequest.getPrice().getCode());
            historyBeans.add(historyBean);
        }
        if (!TextUtils.isEmpty(brandRequest.getType_len().getCode())) {//字数
            HistoryBean historyBean = new HistoryBean();
            historyBean.setType(5);
            historyBean.setName(brandRequest.getType_len().getName());
            historyBean.setCode(brandRequest.getType_len().getCode());
            historyBeans.add(historyBean);
        }
        if (!TextUtils.isEmpty(brandRequest.getOrder_by().getCode())) {//排序
            HistoryBean historyBean = new HistoryBean();
            historyBean.setType(6);
            historyBean.setName(brandRequest.getOrder_by().getName());
            historyBean.setCode(brandRequest.getOrder_by().getCode());
            historyBeans.add(historyBean);
        }
        // The row is hidden whenever no filter is set.
        historyAdapter.setNewData(historyBeans);
        if (historyAdapter.getData().isEmpty()) {
            history_ll.setVisibility(View.GONE);
        } else {
            history_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除历史纪录
     */
    private void deleteHistory(int position) {
        // Clears the filter behind one chip in brandRequest and resets its panel's display, then
        // drops just that chip. The other chips are not rebuilt and keep their order.
        HistoryBean bean = historyAdapter.getData().get(position);
        if (bean.getType() == 1) {//分类
            List<CategoryInfo> categoryInfos = brandRequest.getCategoryInfoList();
            // The loop runs backwards so removing an entry does not shift the next index to be
            // checked, and every category with a matching code goes, duplicates included. The
            // string code parses back to the int stored in modifyHistory, so "25" matches code 25.
            for (int i = categoryInfos.size() - 1; i >= 0; i--) {
                if (categoryInfos.get(i).getCode() == Integer.parseInt(bean.getCode())) {
                    categoryInfos.remove(i);
                }
            }
            menuCategoryLayout.resetData();
        } else if (bean.getType() == 2) {//关键字
            et_keyword.setText("");
            brandRequest.setKeyword("");
        } else if (bean.getType() == 3) {//商标类型
            brandRequest.setType(new ConfigBean());
            listDataReset(typeAdapter);
        } else if (bean.getType() == 4) {//价格
            brandRequest.setPrice(new ConfigBean());
            priceLayout.reset();
        } else if (bean.getType() == 5) {//字数
            brandRequest.setType_len(new ConfigBean());
            listDataReset(typeLenAdapter);
        } else if (bean.getType() == 6) {//排序
            brandRequest.setOrder_by(new ConfigBean());
            listDataReset(descAdapter);
        }
        // The chip is removed by position only after its bean has been read and its filter cleared
        // above.
        historyAdapter.getData().remove(position);
        historyAdapter.notifyDataSetChanged();
        if (historyAdapter.getData().isEmpty()) {
            history_ll.setVisibility(View.GONE);
        } else {
            history_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重制选择的数据
     */
    private void listDataReset(MallMenuAdapter adapter) {
        // Marks the first entry as chosen and every other entry as not chosen; an empty list
        // leaves nothing to change.
        List<ConfigBean> adapterData = adapter.getData();
        for (int i = 0; i < adapterData.size(); i++) {
            if (i == 0) {
                adapterData.get(i).setSelect(true);
            } else {
                adapterData.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 重置条件
     */
    private void resetAll() {
        // A new list replaces the category list rather than clearing it, so a list handed over
        // earlier is left unchanged. Similar and order_by are not touched here.
        brandRequest.setCategoryInfoList(new ArrayList<>());
        menuCategoryLayout.resetData();
        brandRequest.setKeyword("");
        et_keyword.setText("");
        brandRequest.setType(new ConfigBean());
        listDataReset(typeAdapter);
        brandRequest.setPrice(new ConfigBean());
        priceLayout.reset();
        brandRequest.setType_len(new ConfigBean());
        listDataReset(typeLenAdapter);
    }

    /**
     * 删除全部历史纪录
     */
    private void deleteAllHistory() {
        // The chips are cleared directly rather than through modifyHistory, and resetAll then
        // clears the filters and the panels.
        historyAdapter.getData().clear();
        resetAll();
        historyAdapter.notifyDataSetChanged();
        if (historyAdapter.getData().isEmpty()) {
            history_ll.setVisibility(View.GONE);
        } else {
            history_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Needs the fragment to be attached, since getActivity() supplies the system service.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
    }

    /**
     * Builds the five filter panels, hands them to the drop-down menu with the headers, and
     * connects each panel's confirm action to the shared request. Every confirm follows the same
     * steps: store, rebuild chips, close menu, reload.
     */
    private void initComponent() {
        View categoryView = LayoutInflater.from(getContext()).inflate(R.layout.item_brand_menu_category_view, null);//分类
        menuCategoryLayout = categoryView.findViewById(R.id.menu_layout);
        View typeView = LayoutInflater.from(getContext()).inflate(R.layout.item_brand_menu_layout, null);//商标类型
        View priceView = LayoutInflater.from(getContext()).inflate(R.layout.item_brand_price_layout, null);//价格筛选页面
        priceLayout = priceView.findViewById(R.id.menu_layout);
        View typeLenView = LayoutInflater.from(getContext()).inflate(R.layout.item_brand_menu_layout, null);//字数
        View descView = LayoutInflater.from(getContext()).inflate(R.layout.item_brand_menu_layout, null);//排序
        initTypeView(typeView);
        initTypeLenView(typeLenView);
        initDescView(descView);
        //init popupViews
        popupViews.add(categoryView);
        // Added in the same order as headers: category, type, price, length, sort.
        popupViews.add(typeView);
        popupViews.add(priceView);
        popupViews.add(typeLenView);
        popupViews.add(descView);

        //init mDropDownMenu
        mDropDownMenu.setupDropDownMenu(Arrays.asList(headers), popupViews);

        // While a panel is open, nested scrolling is turned off in all five panels; on close it is
        // turned back on only for the three list panels, not for the category and price layouts.
        mDropDownMenu.setOnMenuStateChangeListener(new DropDownMenuX.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int tabPosition) {
                menuCategoryLayout.setNestedScrolling(false);
                priceLayout.setNestedScrolling(false);
                brandTypeRv.setNestedScrollingEnabled(false);
                typeLenRv.setNestedScrollingEnabled(false);
                descRv.setNestedScrollingEnabled(false);
            }

            @Override
            public void onMenuClose() {
                brandTypeRv.setNestedScrollingEnabled(true);
                typeLenRv.setNestedScrollingEnabled(true);
                descRv.setNestedScrollingEnabled(true);
            }
        });
        menuCategoryLayout.setOnCallBack(new MenuCategoryLayout.OnCallBack() {
            @Override
            public void onSigSure(List<CategoryInfo> categoryInfos, String keyWord, String similar) {
                et_keyword.setText(keyWord);
                brandRequest.setCategoryInfoList(categoryInfos);
                brandRequest.setKeyword(keyWord);
                brandRequest.setSimilar(similar);
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }

            @Override
            public void onMulSure(List<CategoryInfo> categoryInfos) {
                // The multi-category confirm replaces only the categories, so keyword and similar
                // keep their earlier values.
                brandRequest.setCategoryInfoList(categoryInfos);
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
        // The price panel hands back a ConfigBean whose code is sent as the price parameter and
        // whose name labels the chip.
        priceLayout.setCallBack(bean -> {
            brandRequest.setPrice(bean);
            modifyHistory();
            mDropDownMenu.closeMenu();
            reFreshData();
        });
    }

    /**
     * 初始化排序适配器
     */
    private void initDescView(View descView) {
        // Fills the sort panel from ConfigIndex. A tap makes that entry the only selected one and
        // stores the adapter's own entry object as order_by, so its code goes into the request and
        // its name onto the chip.
        descRv = descView.findViewById(R.id.more_brand_menu_rv);
        descRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        descRv.hasFixedSize();
        descAdapter = new MallMenuAdapter();
        descAdapter.setNewData(ConfigIndex.getBrandDescList());
        descRv.setAdapter(descAdapter);
        descAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> adapterData = descAdapter.getData();
                for (ConfigBean configBean : adapterData) {
                    configBean.setSelect(false);
                }
                adapterData.get(position).setSelect(true);
                descAdapter.notifyDataSetChanged();
                brandRequest.setOrder_by(adapterData.get(position));
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
    }

    /**
     * 初始化字数适配器
     */
    private void initTypeLenView(View typeLenView) {
        // Same pattern as the sort panel, storing the tapped entry as the type_len filter.
        typeLenRv = typeLenView.findViewById(R.id.more_brand_menu_rv);
        typeLenRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        typeLenRv.hasFixedSize();
        typeLenAdapter = new MallMenuAdapter();
        typeLenAdapter.setNewData(ConfigIndex.getBrandTypeLenList());
        typeLenRv.setAdapter(typeLenAdapter);
        typeLenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> adapterData = typeLenAdapter.getData();
                for (ConfigBean configBean : adapterData) {
                    configBean.setSelect(false);
                }
                adapterData.get(position).setSelect(true);
                typeLenAdapter.notifyDataSetChanged();
                brandRequest.setType_len(adapterData.get(position));
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
    }

    /**
     * 初始化商标类型适配器
     */
    private void initTypeView(View typeView) {
        // Same pattern as the sort panel, storing the tapped entry as the brand type filter.
        brandTypeRv = typeView.findViewById(R.id.more_brand_menu_rv);
        brandTypeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        brandTypeRv.hasFixedSize();
        typeAdapter = new MallMenuAdapter();
        typeAdapter.setNewData(ConfigIndex.getBrandTypeList());
        brandTypeRv.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> adapterData = typeAdapter.getData();
                for (ConfigBean configBean : adapterData) {
                    configBean.setSelect(false);
                }
                adapterData.get(position).setSelect(true);
                typeAdapter.notifyDataSetChanged();
                brandRequest.setType(adapterData.get(position));
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
    }

    @Override
    public MallBrandPresent createPresent() {
        return new MallBrandPresent();
    }

    @Override
    public void getNetData() {
        reFreshData();
    }

    /**
     * Scrolls to the top, then autoRefresh shows the refresh header and fires the refresh
     * listener, which calls getBrandList(true). Only mRecyclerView is null-checked, so this must
     * run after initView has found smartRefreshLayout.
     */
    public void reFreshData() {
        if (mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 拼装参数
     */
    private void getBrandList(boolean isRefresh) {
        // Load-more is turned off during a refresh so no next-page request starts while page 1 is
        // in flight; the result handler turns it back on.
        if (isRefresh) {
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }
        // Every filter is sent on every request, with empty strings for unset ones; categories go
        // as comma-joined ids.
        HashMap<String, String> paramList = new HashMap<>();
        paramList.put("Action", "brandList");
        paramList.put("keyword", brandRequest.getKeyword());
        paramList.put("category", getCategory());//分类id,多个以逗号分割
        paramList.put("similar", brandRequest.getSimilar());//近似
        paramList.put("type", brandRequest.getType().getCode());//商标类型
        paramList.put("price", brandRequest.getPrice().getCode());//价格
        paramList.put("type_len", brandRequest.getType_len().getCode());//字数
        paramList.put("order_by", brandRequest.getOrder_by().getCode());//排序
        // The 30 here must match the full-page check in the result handler, or hasMore would be
        // wrong.
        paramList.put("page_size", "30");//每页大小
        paramList.put("page", mNextRequestPage + "");//页码
        MyLog.d("=====json======>:" + JsonUtil.map2json(paramList));
        // isRefresh is passed through so the response knows whether to replace or append rows.
        getPresent().getBrandList(paramList, isRefresh);
    }

    /**
     * Joins the selected categories' ids, not their codes, with commas and no trailing comma.
     * Example: ids 3 and 17 give "3,17"; no categories give "".
     */
    private String getCategory() {
        StringBuilder sb = new StringBuilder();
        List<CategoryInfo> categoryInfos = brandRequest.getCategoryInfoList();
        if (!categoryInfos.isEmpty()) {
            for (int i = 0; i < categoryInfos.size(); i++) {
                CategoryInfo info = categoryInfos.get(i);
                sb.append(info.getId());
                if (i != categoryInfos.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 拼装数据
     */
    @Override
    public void getBrandList(BrandListResult result, boolean isRefresh) {
        // These two steps run on every path, including the early returns below.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A null result is treated as a failed page: the load-more row shows its failure state,
        // the footer becomes visible and the empty view appears if there are no rows.
        if (result == null) {
            mAdapter.loadMoreFail();
            hasMore = false;
            addFootView(true);
            setEmptyView();
            return;
        }
        //分类
        menuCategoryLayout.setCategoryData(result.getCategory());
        //热搜
        if (result.getDefault_host_words() != null) {
            // Category data and hot words are refreshed from every response, including load-more
            // pages; missing hot words keep the previous list.
            hotWordsAdapter.setNewData(result.getDefault_host_words());
        }
        //处理数据
        List<BrandsBean> brands = result.getBrands();
        if (brands == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            addFootView(true);
            setEmptyView();
            return;
        }
        // Fewer than 30 brands means the last page. Example with 45 brands: page 1 has 30, so
        // hasMore is true; page 2 has 15, so the list ends. With exactly 60, page 3 returns an
        // empty list, 0 is under 30, and the list ends.
        MyLog.d("====list.size() <===>" + brands.size());
        if (brands.size() < 30) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            addFootView(false);
            mAdapter.loadMoreComplete();
            hasMore = true;
        }
        // A refresh replaces the rows and a load-more appends them. Both go through wrapData, so
        // the adapter always holds paired rows, never single brands.
        if (isRefresh) {
            mAdapter.setNewData(wrapData(brands));
        } else {
            mAdapter.addData(wrapData(brands));
        }
        // Incremented after a refresh as well, so the first load-more after a refresh asks for
        // page 2.
        mNextRequestPage++;
        if (isRefresh) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        setEmptyView();
    }

    /**
     * Pairs brands into rows of two, with ceil(n / 2) rows. Example: 5 brands give 3 rows, (0,1),
     * (2,3) and (4) with no right item; 0 brands give none. Since full pages hold 30, an odd
     * leftover can only come from the last, short page.
     */
    private List<MallBrandItem> wrapData(List<BrandsBean> brands) {
        List<MallBrandItem> items = new ArrayList<>();
        int size = brands.size() % 2 == 0 ? brands.size() / 2 : brands.size() / 2 + 1;
        for (int i = 0; i < size; i++) {
            MallBrandItem item = new MallBrandItem();
            item.setLeft(brands.get(i * 2));
            int next = (i * 2) + 1;
            if (next < brands.size()) {
                item.setRight(brands.get(next));
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Stops the refresh animation and shows the load-more failure state with the message as a
     * toast.
     */
    @Override
    public void getBrandListFailed(String failed) {
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        mAdapter.loadMoreFail();
        ToastUtil.toastShort(failed);
        setEmptyView();
    }

    /**
     * 登录
     */
    private void login() {
        // Starts the one-key login flow with an empty bundle, passing this fragment.
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, bundle);
    }

    /**
     * Login and logout both rebind every row so the rows reflect the new login state.
     */
    @Subscribe
    public void loginLoginSuccess(LoginSuccess loginSuccess) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void loginLoginOut(LoginOut loginOut) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 重置筛选条件
     */
    public void searchReset() {
        // Closes any open panel, clears every chip and filter through deleteAllHistory, then
        // reloads page 1.
        closeDropDownMenu();
        deleteAllHistory();
        reFreshData();
    }

    /**
     * 关闭菜单
     */
    public void closeDropDownMenu() {
        // The null check lets this run before initView has found the menu.
        if (mDropDownMenu != null && mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        }
    }

    /**
     * 搜索
     */
    public void search(List<CategoryInfo> categoryInfos, String similar) {
        // Starts from cleared filters, then applies only the given categories and similar value.
        resetAll();
        brandRequest.setCategoryInfoList(categoryInfos);
        brandRequest.setKeyword("");
        et_keyword.setText("");
        brandRequest.setSimilar(similar);
        modifyHistory();
        reFreshData();
    }

    /**
     * 关键字搜索
     */
    public void searchKeyWord(String word) {
        // Starts from cleared filters and searches by the given word alone.
        resetAll();
        et_keyword.setText(word);
        brandRequest.setKeyword(word);
        modifyHistory();
        reFreshData();
    }

    /**
     * 设置加载尾部
     */
    private void addFootView(boolean isVis) {
        // Inflates a new footer each call and replaces any existing footer, so the list never
        // holds more than one. The null check covers calls made before the adapter exists.
        @SuppressLint("InflateParams") View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_brand_top_view, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(footView);
        }
        if (isVis) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    private void setEmptyView() {
        // The empty view is set only while the list has no rows.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            @SuppressLint("InflateParams") View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_empty_view, null);
            mAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 留号码
     */
    private void leavePhone(BrandsBean brandBean, String customerPhone) {
        StringBuilder sb = new StringBuilder();
        if (brandBean != null) {
            // The need text names the brand and its registration number; with no brand it stays
            // empty.
            sb.append("示例商标注册申请APP中查看了商标,")
                    .append("商标名称:")
                    .append(brandBean.getName())
                    .append("注册号:")
                    .append(brandBean.getReg_no());
        }
        HashMap<String, String> paramList = new HashMap<>();
        paramList.put("Action", "leavePhone");
        // These fixed values are sent unchanged with every leavePhone request from this screen,
        // alongside the phone and need text.
        paramList.put("visit_type", "7");
        paramList.put("mobile", customerPhone);
        paramList.put("info_type", "1.00");
        paramList.put("need", sb.toString());
        paramList.put("channel", "94");
        paramList.put("endpoint", "23");
        getPresent().leavePhone(getActivity(), paramList);
    }

    /**
     * 弹窗
     */
    private void showContactSellerDialog(BrandsBean brandBean) {
        // The number the user enters in the dialog is the one sent, not a stored phone.
        new MyBottomSheetDialog().contactSellerDialog(getActivity(), new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String phone) {
                leavePhone(brandBean, phone);
            }
        });
    }

    private void showDialog() {
        // Clears chips and filters only after the user confirms, then reloads page 1.
        new MyBottomSheetDialog().show(getActivity(), "确定清空历史记录？", () -> {
            deleteAllHistory();
            reFreshData();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
