/*
 * Shows a paged, two-column list of patent listings with a keyword box, a five-tab drop-down
 * filter menu and a row of removable filter chips. Every filter change writes into the single
 * patentRequest object, rebuilds the chips through modifyHistory and calls reFreshData.
 * reFreshData scrolls to the top and starts the pull-to-refresh, whose listener asks the presenter
 * for page 1; scrolling to the end asks for the next page. The presenter answers through
 * getPatentList or getPatentListFailed, which update the paging state, the footer and the empty
 * view. Price queries and seller contact send a phone number through the presenter, first asking
 * for it in a dialog when the user is not logged in.
 */
package com.selmebex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.MallHistoryAdapter;
import com.selmebex.app.adapters.MallMenuAdapter;
import com.selmebex.app.adapters.MallPatentAdapter;
import com.selmebex.app.bean.HistoryBean;
import com.selmebex.app.bean.MallDetailBean;
import com.selmebex.app.bean.MallPatentItem;
import com.selmebex.app.bean.MallPatentRequest;
import com.selmebex.app.bean.PatentListResult;
import com.selmebex.app.bean.PatentsBean;
import com.selmebex.app.component.MenuPriceLayout;
import com.selmebex.app.config.ConfigBean;
import com.selmebex.app.config.ConfigIndex;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.MallPatentPresent;
import com.selmebex.app.mvp.view.MallPatentView;
import com.selmebex.app.util.MallDetailJumpUtil;
import com.selmebex.app.view.CustomLoadMoreView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.Arith;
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
 * Serves as the view the presenter calls back and as the owner of all filter state; createPresent
 * supplies the presenter.
 */
public class MallPatentFragment extends MvpFragment<MallPatentView, MallPatentPresent> implements MallPatentView {

    /**
     * Tab titles for the drop-down menu; their order must match the order in which initComponent
     * adds the popup views (type, industry, law state, price, on-sale), since setupDropDownMenu
     * pairs them by index.
     */
    private String[] headers = {"类别", "行业", "状态", "价格", "筛选"};
    private RecyclerView mRecyclerView;
    private DropDownMenuX mDropDownMenu;
    /**
     * Filled once in initComponent; each popup view sits at the same index as its header.
     */
    private List<View> popupViews = new ArrayList<>();

    private RecyclerView typeRv;
    private MallMenuAdapter typeAdapter;

    private RecyclerView c1Rv;
    private MallMenuAdapter c1Adapter;


    private RecyclerView lawRv;
    private MallMenuAdapter lawAdapter;

    /**
     * The price panel from the price tab, kept so deleteHistory and deleteAllHistory can reset it.
     */
    private MenuPriceLayout priceLayout;

    private RecyclerView onSaleRv;
    private MallMenuAdapter onSaleAdapter;

    private EditText et_keyword;
    private RecyclerView history_rv;
    private LinearLayout history_ll;
    private TextView delete_iv;

    private MallHistoryAdapter historyAdapter;
    /**
     * Each adapter row holds up to two listings, built by wrapData.
     */
    private MallPatentAdapter mAdapter;

    /**
     * Shown by the scroll listener once the list has moved away from the top, and hidden again at
     * the top.
     */
    private ImageView back_top_iv;
    private SmartRefreshLayout smartRefreshLayout;

    public static MallPatentFragment newInstance() {
        return new MallPatentFragment();
    }


    @Override
    protected int getLayoutId() {
        // Registration happens here, and onDestroy undoes it; it lets loginLoginSuccess and
        // loginLoginOut receive events.
        EventBus.getDefault().register(this);
        return R.layout.patent_fragment_mall;
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mDropDownMenu = view.findViewById(R.id.dropdown_menu);
        et_keyword = view.findViewById(R.id.et_keyword);
        history_ll = view.findViewById(R.id.history_ll);
        delete_iv = view.findViewById(R.id.delete_iv);
        history_rv = view.findViewById(R.id.history_rv);
        // initAdapter must run first because it creates mAdapter, which addFootView and the
        // load-more listener use; initComponent then builds the filter adapters, which the chip
        // handlers reset.
        initAdapter();
        initComponent();
        initHistory();
        // Only the keyboard's search action runs a query; any other editor action returns false so
        // the system handles it as usual.
        et_keyword.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The trimmed text becomes the request keyword, even when it is empty, which
                // clears the keyword filter.
                search(et_keyword.getText().toString().trim());
                closeDropDownMenu();
                return true;
            }
            return false;
        });

        // Tapping the keyword box closes any open filter tab so the popup does not cover the
        // keyboard input.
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
                mRecyclerView.scrollToPosition(0);
            }
        });

        // Tapping this view also closes an open filter tab.
        view.findViewById(R.id.v_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
    }

    /**
     * The keyboard is hidden first, then the keyword is stored and the chips are rebuilt before
     * the list reloads, so the chip row already shows the new keyword when the refresh starts.
     */
    private void search(String keyword) {
        hideSoftKeyboard();
        patentRequest.setKeyword(keyword);
        modifyHistory();
        reFreshData();
    }


    /**
     * Tells whether another page can be loaded. It starts false and becomes true only after a full
     * 40-item page or a failed request.
     */
    private boolean hasMore;
    /**
     * The 1-based page number sent with the next request; getPatentList(true) resets it to 1, and
     * a response with a non-null list moves it forward by one.
     */
    private int mNextRequestPage = 1;

    private void initAdapter() {
        // Pull-to-refresh and reFreshData both end up here, so every full reload goes through
        // getPatentList(true).
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                getPatentList(true);
            }
        });
        mAdapter = new MallPatentAdapter(getActivity());
        // Load-more is wired to mRecyclerView. The listener either fetches the next page or tells
        // the adapter there is nothing more, based on hasMore.
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // 开启滑动到底部自动加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before the request so a second load-more trigger during the
                // same request falls into loadMoreEnd instead of fetching the same page twice. The
                // response callback sets it back to true after a full page, and a failure does.
                if (hasMore) {
                    hasMore = false;
                    getPatentList(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Removing the item animator avoids change animations when notifyDataSetChanged redraws
        // rows after login events or chip changes.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more fires when the user is within 5 rows of the end, before the actual bottom is
        // reached.
        mAdapter.setPreLoadNumber(5);
        // The footer starts hidden; it is shown only when the list reaches its end or the response
        // is null.
        addFootView(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The layout manager is read back from the RecyclerView rather than from the local
                // one above, and a null result skips the update.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleItemView = layoutManager.findViewByPosition(firstPosition);

                if (firstVisibleItemView != null) {
                    //第一个可见的ITEM距离顶部有多少距离
                    int topY = firstPosition * firstVisibleItemView.getHeight() - firstVisibleItemView.getTop();
                    // topY estimates the scroll offset by treating every row as the height of the
                    // first visible one: at position 3 with a 200 px row whose top is at -50, topY
                    // is 3*200+50 = 650, so the button shows; at position 0 with top 0, topY is 0
                    // and the button hides.
                    if (topY != 0) {
                        back_top_iv.setVisibility(View.VISIBLE);
                    } else {
                        //否则隐藏
                        back_top_iv.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Four row actions: open details, ask for the price, contact the seller, and the
        // advertising row. Each action that needs a phone number sends it directly when logged in
        // and otherwise asks for it first.
        mAdapter.setOnItemChildClick(new MallPatentAdapter.OnItemChildClick() {
            @Override
            public void onItemClick(PatentsBean data) {
                // A detail bean is built from the listing, typed "Patent", and handed to the jump
                // helper, which opens the detail screen.
                MallDetailBean bean = new MallDetailBean();
                bean.setId(data.getId());
                bean.setNo(data.getNo());
                bean.setLogo(data.getImg());
                bean.setType("Patent");
                bean.setName(data.getTitle());
                MallDetailJumpUtil.jumpMallDetail(getActivity(), bean);
            }

            @Override
            public void queryPrice(PatentsBean data) {
                // A logged-in user's stored phone is sent straight away; otherwise a dialog asks
                // for a phone, with a button label chosen from the price.
                boolean login = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (login) {
                    leavePhone(data, phone);
                } else {
                    String txt;
                    if (TextUtils.isEmpty(data.getPrice())) {
                        txt = "查询价格";
                    } else {
                        // After trailing zeros and the dot are removed, a price of "0.00" becomes
                        // "0" and gets the same label as a missing price; any other value, such as
                        // "1500.00", gets the second label.
                        if (TextUtils.equals(Arith.rvZeroAndDot(data.getPrice()), "0")) {
                            txt = "查询价格";
                        } else {
                            txt = "立即砍价";
                        }
                    }
                    showPriceDialog(data, txt);
                }
            }

            @Override
            public void contactSeller(PatentsBean data) {
                boolean login = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (login) {
                    leavePhone(data, phone);
                } else {
                    showContactSellerDialog(data);
                }
            }

            @Override
            public void onItemAdv() {
                // The advertising row has no listing, so a logged-in user leaves the phone with
                // null data (empty need text), while a guest goes to the one-tap login instead of
                // a phone dialog.
                boolean login = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (login) {
                    leavePhone(null, phone);
                } else {
                    login();
                }
            }
        });
    }

    /**
     * The chip row scrolls horizontally. Tapping a chip removes that filter and reloads at once,
     * and the delete button asks to confirm clearing all filters.
     */
    private void initHistory() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        history_rv.setLayoutManager(layoutManager);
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
        // The chips are built once from the current request so the row starts in sync with
        // patentRequest.
        modifyHistory();
    }

    /**
     * The chip list is rebuilt from patentRequest in a fixed order: type, keyword, industry,
     * state, price, on-sale. A field adds a chip only when its code (or the keyword) is non-empty.
     * The numeric type on each chip is what deleteHistory uses to know which field to clear.
     */
    private void modifyHistory() {
        List<HistoryBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(patentRequest.getType().getCode())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(1);
            bean.setName(patentRequest.getType().getName());
            bean.setCode(patentRequest.getType().getCode());
            list.add(bean);
        }
        if (!TextUtils.isEmpty(patentRequest.getKeyword())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(2);
            bean.setName(patentRequest.getKeyword());
            list.add(bean);
        }
        if (!TextUtils.isEmpty(patentRequest.getC1().getCode())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(3);
            bean.setName(patentRequest.getC1().getName());
            bean.setCode(patentRequest.getC1().getCode());
            list.add(bean);
        }
        if (!TextUtils.isEmpty(patentRequest.getState().getCode())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(4);
            bean.setName(patentRequest.getState().getName());
            bean.setCode(patentRequest.getState().getCode());
            list.add(bean);
        }
        if (!TextUtils.isEmpty(patentRequest.getPrice().getCode())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(5);
            bean.setName(patentRequest.getPrice().getName());
            bean.setCode(patentRequest.getPrice().getCode());
            list.add(bean);
        }

        if (!TextUtils.isEmpty(patentRequest.getOnsale().getCode())) {
            HistoryBean bean = new HistoryBean();
            bean.setType(6);
            bean.setName(patentRequest.getOnsale().getName());
            bean.setCode(patentRequest.getOnsale().getCode());
            list.add(bean);
        }
        // setNewData replaces the whole list, so chips for removed filters disappear without any
        // separate removal step.
        historyAdapter.setNewData(list);


        // The whole chip row hides when no filter is active and shows otherwise.
        if (historyAdapter.getData().isEmpty()) {
            history_ll.setVisibility(View.GONE);
        } else {
            history_ll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The chip at index is mapped back through its type to the request field it came from. That
     * field is replaced with a fresh ConfigBean, and the matching menu or price panel is reset so
     * the popup agrees with the request. The chip is then removed from the adapter in place. The
     * index must be a valid position in the chip list.
     */
    private void deleteHistory(int index) {
        HistoryBean bean = historyAdapter.getData().get(index);
        // Type 6 is the on-sale filter, shown in the onSaleAdapter menu. Type 4 is the legal-state
        // filter, shown in lawAdapter.
        if (bean.getType() == 1) {
            patentRequest.setType(new ConfigBean());
            listDataReset(typeAdapter);
        } else if (bean.getType() == 2) {
            patentRequest.setKeyword("");
            et_keyword.setText("");
        } else if (bean.getType() == 3) {
            patentRequest.setC1(new ConfigBean());
            listDataReset(c1Adapter);
        } else if (bean.getType() == 4) {
            patentRequest.setState(new ConfigBean());
            listDataReset(lawAdapter);
        } else if (bean.getType() == 5) {
            patentRequest.setPrice(new ConfigBean());
            priceLayout.reset();
        } else if (bean.getType() == 6) {
            patentRequest.setOnsale(new ConfigBean());
            listDataReset(onSaleAdapter);
        }

        // The chip is removed from the adapter's own list rather than rebuilt with modifyHistory,
        // so other chips keep their positions.
        historyAdapter.getData().remove(index);
        historyAdapter.notifyDataSetChanged();

        if (historyAdapter.getData().isEmpty()) {
            history_ll.setVisibility(View.GONE);
        } else {
            history_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first entry is marked selected and every other entry is cleared, so the menu shows its
     * first option as current; this works on the adapter's own list, then redraws it.
     */
    private void listDataReset(MallMenuAdapter adapter) {
        List<ConfigBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).setSelect(true);
            } else {
                list.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every filter field, resets the keyword box, all four list menus and the price panel,
     * and empties the chip row. It does not reload; callers call reFreshData afterwards.
     */
    private void deleteAllHistory() {
        //清空所有历史记录
        historyAdapter.getData().clear();
        patentRequest.setKeyword("");
        et_keyword.setText("");
        patentRequest.setType(new ConfigBean());
        listDataReset(typeAdapter);
        patentRequest.setPrice(new ConfigBean());
        priceLayout.reset();
        patentRequest.setC1(new ConfigBean());
        listDataReset(c1Adapter);
        patentRequest.setState(new ConfigBean());
        listDataReset(lawAdapter);
        patentRequest.setOnsale(new ConfigBean());
        listDataReset(onSaleAdapter);
        // By this point the chip list was cleared above, so the check below always hides the row;
        // it keeps the same visibility rule used elsewhere.
        historyAdapter.notifyDataSetChanged();
        if (historyAdapter.getData().isEmpty()) {
            history_ll.setVisibility(View.GONE);
        } else {
            history_ll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds the five popup views and hands them to the drop-down menu. The four list popups share
     * one layout, each with its own adapter, and the price popup uses its own layout.
     */
    private void initComponent() {

        View typeLayout = LayoutInflater.from(getContext()).inflate(R.layout.a_list_layout, null);//条件布局
        View c1Layout = LayoutInflater.from(getContext()).inflate(R.layout.a_list_layout, null);//条件布局
        View lawLayout = LayoutInflater.from(getContext()).inflate(R.layout.a_list_layout, null);//条件布局
        View priceLayout = LayoutInflater.from(getContext()).inflate(R.layout.a_price_layout, null);//条件布局
        // The local view is the inflated wrapper, and the field keeps the inner price panel; the
        // wrapper goes into popupViews and the panel gets the callback.
        this.priceLayout = priceLayout.findViewById(R.id.price_layout);
        View onSaleLayout = LayoutInflater.from(getContext()).inflate(R.layout.a_list_layout, null);//条件布局

        initTypeView(typeLayout);
        initC1View(c1Layout);
        initLawView(lawLayout);
        initOnSaleView(onSaleLayout);
        // The add order here must match the headers array: type, industry, state, price, on-sale.
        popupViews.add(typeLayout);
        popupViews.add(c1Layout);
        popupViews.add(lawLayout);
        popupViews.add(priceLayout);
        popupViews.add(onSaleLayout);
        mDropDownMenu.setupDropDownMenu(Arrays.asList(headers), popupViews);
        // Each time any tab opens, nested scrolling is switched off on all four lists and the
        // price panel.
        mDropDownMenu.setOnMenuStateChangeListener(new DropDownMenuX.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int tabPosition) {
                typeRv.setNestedScrollingEnabled(false);
                c1Rv.setNestedScrollingEnabled(false);
                onSaleRv.setNestedScrollingEnabled(false);
                lawRv.setNestedScrollingEnabled(false);
                MallPatentFragment.this.priceLayout.setNestedScrolling(false);
            }

            @Override
            public void onMenuClose() {

            }
        });


        // Confirming a price range stores it, rebuilds the chips, closes the tab and reloads, the
        // same sequence as selecting an item in the list menus.
        this.priceLayout.setCallBack(new MenuPriceLayout.OnSureCallBack() {
            @Override
            public void onSureBack(ConfigBean configBean) {
                patentRequest.setPrice(configBean);
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
    }

    /**
     * Sets up the on-sale menu from the fixed config list. A tap marks one item as the only
     * selection, stores that item as the request's on-sale filter, then rebuilds chips, closes the
     * menu and reloads.
     */
    private void initOnSaleView(View typeLayout) {
        onSaleRv = typeLayout.findViewById(R.id.mRecyclerView);
        onSaleRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        onSaleRv.hasFixedSize();
        onSaleAdapter = new MallMenuAdapter();
        onSaleAdapter.setNewData(ConfigIndex.getPatentOnSaleList());
        onSaleRv.setAdapter(onSaleAdapter);
        onSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every item before selecting the tapped one keeps exactly one item
                // marked selected.
                List<ConfigBean> list = onSaleAdapter.getData();
                for (ConfigBean config : list) {
                    config.setSelect(false);
                }
                list.get(position).setSelect(true);
                onSaleAdapter.notifyDataSetChanged();
                // The same ConfigBean object shown in the menu is stored in the request, so its
                // code and name feed both the query and the chip.
                patentRequest.setOnsale(list.get(position));
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
    }

    /**
     * Sets up the legal-state menu; a tap stores the chosen item as the request's state filter,
     * then follows the same select, chip, close and reload steps as the on-sale menu.
     */
    private void initLawView(View typeLayout) {
        lawRv = typeLayout.findViewById(R.id.mRecyclerView);
        lawRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        lawRv.hasFixedSize();
        lawAdapter = new MallMenuAdapter();
        lawAdapter.setNewData(ConfigIndex.getPatentLawList());
        lawRv.setAdapter(lawAdapter);
        lawAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> list = lawAdapter.getData();
                for (ConfigBean config : list) {
                    config.setSelect(false);
                }
                list.get(position).setSelect(true);
                lawAdapter.notifyDataSetChanged();
                patentRequest.setState(list.get(position));
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
    }

    /**
     * Sets up the industry menu; the tapped item becomes the request's c1 filter, sent as the c1
     * parameter.
     */
    private void initC1View(View typeLayout) {
        c1Rv = typeLayout.findViewById(R.id.mRecyclerView);
        c1Rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        c1Rv.hasFixedSize();
        c1Adapter = new MallMenuAdapter();
        c1Adapter.setNewData(ConfigIndex.getPatentIndustryList());
        c1Rv.setAdapter(c1Adapter);
        c1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> list = c1Adapter.getData();
                for (ConfigBean config : list) {
                    config.setSelect(false);
                }
                list.get(position).setSelect(true);
                c1Adapter.notifyDataSetChanged();
                patentRequest.setC1(list.get(position));
                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
    }

    /**
     * Sets up the patent type menu; the tapped item becomes the request's type filter and produces
     * chip type 1.
     */
    private void initTypeView(View typeLayout) {
        typeRv = typeLayout.findViewById(R.id.mRecyclerView);
        typeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        typeRv.hasFixedSize();
        typeAdapter = new MallMenuAdapter();
        typeAdapter.setNewData(ConfigIndex.getPatentTypeList());
        typeRv.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> list = typeAdapter.getData();
                for (ConfigBean config : list) {
                    config.setSelect(false);
                }
                list.get(position).setSelect(true);
                typeAdapter.notifyDataSetChanged();
                patentRequest.setType(list.get(position));

                modifyHistory();
                mDropDownMenu.closeMenu();
                reFreshData();
            }
        });
    }

    /**
     * Holds every active filter and the keyword. As an instance field it exists before initView,
     * so the chip and menu setup can read it.
     */
    private final MallPatentRequest patentRequest = new MallPatentRequest();

    @Override
    public MallPatentPresent createPresent() {
        return new MallPatentPresent();
    }


    /**
     * The base class's data-loading hook does nothing more than start a refresh.
     */
    @Override
    public void getNetData() {
        reFreshData();
    }

    /**
     * Jumps to the top and calls autoRefresh; the refresh listener then fetches page 1, so this is
     * the single entry point for reloading after any filter change.
     */
    public void reFreshData() {
        if (mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        // autoRefresh shows the refresh header and calls onRefresh, which is what actually issues
        // the request.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Builds the list query from patentRequest and the current page and passes it to the presenter
     * together with isRefresh, which comes back unchanged in the response callback.
     */
    private void getPatentList(boolean isRefresh) {
        if (isRefresh) {
            mNextRequestPage = 1;
            // Load-more stays off until the response callback turns it back on.
            mAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "patentList");
        // Each filter is sent by its code, and the keyword as plain text.
        map.put("keyword", patentRequest.getKeyword());
        map.put("onsale", patentRequest.getOnsale().getCode());
        map.put("c1", patentRequest.getC1().getCode());
        map.put("type", patentRequest.getType().getCode());
        map.put("price", patentRequest.getPrice().getCode());
        map.put("state", patentRequest.getState().getCode());
        // The page size must agree with the size check of 40 in the response callback, which
        // treats a shorter page as the last one.
        map.put("page_size", "40");
        map.put("page", "" + mNextRequestPage);

        MyLog.d("=====json======>:" + JsonUtil.map2json(map));
        getPresent().getPatentList(map, isRefresh);
    }

    /**
     * Handles a successful call. The refresh spinner always stops and load-more is turned back on.
     * A null response is treated like a failure; a null list means no more data. Otherwise hasMore
     * and the footer are set from the page size, and rows are either replaced (refresh) or
     * appended (load-more). The page counter moves forward only when a list arrived.
     */
    @Override
    public void getPatentList(PatentListResult response, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A null response does not set hasMore back to true, so later load-more triggers end the
        // list instead of retrying.
        if (null == response) {
            mAdapter.loadMoreFail();
            hasMore = false;
            addFootView(true);
            return;
        }
        List<PatentsBean> list = response.getPatents();
        if (null == list) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            addFootView(true);
            setEmptyView();
            return;
        }
        MyLog.d("====list.size() <===>" + list.size());
        // A page shorter than 40, for example 23 items, ends paging and shows the footer; exactly
        // 40 leaves hasMore true so the next scroll asks for the next page.
        if (list.size() < 40) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            addFootView(false);
            mAdapter.loadMoreComplete();
            hasMore = true;
        }
        // A refresh replaces all rows and load-more appends them; the listings are first packed
        // two per row.
        if (isRefresh) {
            mAdapter.setNewData(wrapData(list));
        } else {
            mAdapter.addData(wrapData(list));
        }
        if (isRefresh) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        // The empty view is set after the data change, so it replaces the list only when no rows
        // remain.
        setEmptyView();
        mNextRequestPage++;
        MyLog.d("====mNextRequestPage===>" + mNextRequestPage);
    }


    /**
     * Packs listings into rows of two: left takes the even index and right takes the odd one. The
     * row count is half the size rounded up, so 5 listings give 3 rows: (0,1), (2,3) and (4 with
     * no right). An empty list gives no rows.
     */
    private List<MallPatentItem> wrapData(List<PatentsBean> list) {
        List<MallPatentItem> itemList = new ArrayList<>();
        int length = list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
        for (int i = 0; i < length; i++) {
            MallPatentItem item = new MallPatentItem();
            item.setLeft(list.get(i * 2));
            if (i * 2 + 1 < list.size()) {
                item.setRight(list.get(i * 2 + 1));
            }
            itemList.add(item);
        }
        return itemList;
    }

    /**
     * Handles a failed call. It stops the refresh, keeps the page number unchanged so a retry asks
     * for the same page, shows the message and updates the empty view.
     */
    @Override
    public void getPatentListFailed(String msg) {
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        // The footer is left as it was; only the adapter's load-more row shows the failure.
        mAdapter.loadMoreFail();
        ToastUtil.toastShort(msg);
        setEmptyView();
    }


    /**
     * Starts the one-tap login flow with an empty bundle, with this fragment as the caller.
     */
    private void login() {
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, bundle);
    }

    /**
     * Sends the phone number through the presenter with fixed request fields. When a listing is
     * given, its title and application number go into the need text; with null data (the
     * advertising row), need stays empty.
     */
    private void leavePhone(PatentsBean data, String phone) {
        String need = "";
        if (data != null) {
            need = "示例商标注册申请APP中查看了专利," + "专利名称:" + data.getTitle() + "申请号:" + data.getNo();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        map.put("info_type", "5.00");
        map.put("need", need);
        map.put("channel", "94");
        map.put("endpoint", "23");
        getPresent().leavePhone(getActivity(), map);
    }


    /**
     * After login the rows are redrawn so the adapter can show content for the new login state;
     * logout below does the same.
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
     * Full reset: closes the menu, clears every filter and chip, then reloads with no filters.
     */
    public void searchReset() {
        closeDropDownMenu();
        deleteAllHistory();
        reFreshData();
    }

    /**
     * Closes the menu only when it exists and is open.
     */
    public void closeDropDownMenu() {
        if (mDropDownMenu != null && mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        }
    }

    /**
     * A new footer is inflated on every call, and any previous footer is removed first, so the
     * adapter never holds more than one. The visibility flag is applied to the new view
     * afterwards.
     */
    private void addFootView(boolean isVisibility) {
        View foot = LayoutInflater.from(getActivity()).inflate(R.layout.em_home_recommend_foot, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(foot);
        }
        if (isVisibility) {
            foot.setVisibility(View.VISIBLE);
        } else {
            foot.setVisibility(View.GONE);
        }
    }

    /**
     * 加载空布局
     */
    private void setEmptyView() {
        // The empty view is set only while the adapter has no rows; it is inflated again on each
        // call.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.em_empty_datat, null);
            mAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Asks for confirmation before clearing; only the confirm action clears all filters and
     * reloads.
     */
    private void showDialog() {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        dialog.show(getActivity(), "确定清空历史记录？", () -> {
            deleteAllHistory();
            reFreshData();
        });
    }


    /**
     * The dialog collects a phone number from a user who is not logged in; the button text is the
     * label chosen in queryPrice.
     */
    private void showPriceDialog(PatentsBean data, String txt) {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        dialog.getPriceDialog(getActivity(), txt, new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String phone) {
                leavePhone(data, phone);
            }
        });
    }

    /**
     * Same flow as the price dialog, but without a custom label; the entered phone is sent for the
     * given listing.
     */
    private void showContactSellerDialog(PatentsBean data) {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        dialog.contactSellerDialog(getActivity(), new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String phone) {
                leavePhone(data, phone);
            }
        });
    }


    //关闭输入键盘
    public void hideSoftKeyboard() {
        // Hides the keyboard for the keyword box's window; this needs the fragment to be attached,
        // since it uses getActivity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that getLayoutId registered with, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
