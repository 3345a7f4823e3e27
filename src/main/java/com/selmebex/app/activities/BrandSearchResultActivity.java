/*
 * Shows trademark search results in six tabbed pages, each a BrandSearchResultFragment that
 * receives its tab index as "searchField", and offers four drop-down filter lists above them. A
 * keyword typed into the search box, a filter pick, or conditions returned from
 * ApproximateRetrievalActivity are pushed to the fragments through setters, and then only the
 * fragment at currentIndex is told to reload. setMenuData fills the four filter lists from a
 * result's aggregations. initView must run before initData, because initData writes into
 * et_keyword and then builds the menu, adapters and pages in initComponent.
 */
package com.selmebex.app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.IntClassAdapter;
import com.selmebex.app.adapters.KeyCountAdapter;
import com.selmebex.app.adapters.MyPagerAdapter;
import com.selmebex.app.bean.BrandSearchResult;
import com.selmebex.app.bean.KeyCount;
import com.selmebex.app.bean.SearchConditions;
import com.selmebex.app.config.ConfigBean;
import com.selmebex.app.fragments.BrandSearchResultFragment;
import com.selmebex.app.util.KeyBoardUtils;
import com.selmebex.app.util.SearchHistoryUtil;
import com.selmebex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.view.dropmenux.DropDownMenuX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * fragmentList, the four filter adapters and mDropDownMenu are created in initComponent, so every
 * listener and setMenuData depend on it having run.
 */
public class BrandSearchResultActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private EditText et_keyword;
    /**
     * Replaced from the launch extras, from each keyword search and from the tmName of returned
     * advanced conditions.
     */
    private String searchText = "";
    private int searchType = 1;
    /**
     * Becomes 1 after conditions come back from ApproximateRetrievalActivity and is handed to the
     * current fragment through setSeniorData.
     */
    private int seniorType = 0;// 高级搜索输入条件 ，否则0
    private SearchConditions searchConditions;
    /**
     * Holds one fragment per entry of tabTitles, in tab order, so an index into tabTitles is also
     * an index into this list.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private DropDownMenuX mDropDownMenu;
    /**
     * Index of the visible tab, kept in step by title clicks and onPageSelected; it chooses which
     * fragment reloads after a search or a filter change.
     */
    private int currentIndex;

    /**
     * Its length sets the number of pages, the navigator's tab count and the ViewPager offscreen
     * limit.
     */
    private final String[] tabTitles = {"智能查询", "商标名查询", "注册号查询", "商品/服务查询", "申请人查询", "代理机构查询"};
    /**
     * Labels of the four drop-down tabs in menu order; entries 1 to 3 are written back to their
     * default text when the "all" row of their list is picked.
     */
    private final String[] headers = {"商标分类", "商标状态", "申请年份", "注册年份"};
    /**
     * Popup content views, added in the same order as headers so that menu tab n opens list n.
     */
    private final List<View> popupViews = new ArrayList<>();
    private IntClassAdapter intClassAd;
    private KeyCountAdapter applyAd;
    private KeyCountAdapter regYearAd;
    private KeyCountAdapter statusAd;
    /**
     * These four flags are recomputed only when the menu closes and decide whether each menu tab
     * shows the selected icon.
     */
    private boolean intClassFiltered;
    private boolean statusFiltered;
    private boolean applyYearFiltered;
    private boolean regYearFiltered;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_search_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.magic_indicator);
        et_keyword = findViewById(R.id.et_keyword);
        // Only the IME search action triggers a search; every action is consumed by returning
        // true.
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = et_keyword.getText().toString().trim();
                    // A blank or whitespace-only keyword shows a toast and leaves the current
                    // results unchanged.
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.toastShort("请输入");
                        return true;
                    }
                    search(keyword);
                }
                return true;
            }
        });
        // Opens ApproximateRetrievalActivity for a result, with request code 10000, which
        // onActivityResult checks.
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Conditions are created on demand so a keyword can be sent even when none came
                // with the launch extras.
                if (searchConditions == null) {
                    searchConditions = new SearchConditions();
                }
                // The untrimmed box text becomes the conditions' trademark name before they are
                // serialized into the bundle.
                searchConditions.setTmName(et_keyword.getText().toString());
                KeyBoardUtils.hideSoftKeyboard(BrandSearchResultActivity.this, et_keyword);
                mDropDownMenu.closeMenu();
                bundle.putSerializable("conditions_key", searchConditions);
                bundle.putBoolean("isForResult", true);
                // "isForResult" tells the opened screen it was launched for a result; the returned
                // conditions come back under the same "conditions_key".
                IntentUtil.startActivityForResult(BrandSearchResultActivity.this, ApproximateRetrievalActivity.class, bundle, 10000);
            }
        });
    }

    /**
     * Extras are optional; without them searchType stays 1, currentIndex 0 and seniorType 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the extra is absent, which replaces the empty default.
            searchText = bundle.getString("searchText");
            searchType = bundle.getInt("searchType", 1);
            currentIndex = bundle.getInt("selectIndex", 0);
            seniorType = bundle.getInt("seniorType", 0);
            searchConditions = (SearchConditions) bundle.getSerializable("conditions_key");
        }
        et_keyword.setText(searchText);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity(BrandSearchResultActivity.this);
            }
        });
        // Must follow the extras read, because initContentView copies searchText, searchType,
        // seniorType, currentIndex and searchConditions into each fragment's arguments.
        initComponent();
    }

    /**
     * 按关键字重新搜索
     */
    private void search(String searchKey) {
        // Every fragment gets the new text, but only the current one reloads here.
        KeyBoardUtils.hideSoftKeyboard(this, et_keyword);
        for (int i = 0; i < fragmentList.size(); i++) {
            ((BrandSearchResultFragment) fragmentList.get(i)).setSearchText(searchKey);
        }
        // Stored so later state, such as fragment arguments, sees the latest keyword.
        searchText = searchKey;
        mDropDownMenu.closeMenu();
        ((BrandSearchResultFragment) fragmentList.get(currentIndex)).reFreshData();
        // 保存检索历史至本地
        SearchHistoryUtil.saveSearchHistory("brand_history", searchKey);
    }

    /**
     * 设置 菜单筛选数据
     */
    public void setMenuData(BrandSearchResult brandSearchResult) {
        // Returns without changes when the result or its aggregations are null; otherwise each
        // list is replaced with the matching aggregation, even a null one.
        if (brandSearchResult != null && brandSearchResult.getAggregations() != null) {
            List<KeyCount> intClassList = brandSearchResult.getAggregations().getIntClass();
            intClassAd.setNewData(intClassList);
            List<KeyCount> statusList = brandSearchResult.getAggregations().getLawStatus();
            statusAd.setNewData(statusList);
            List<KeyCount> applyYearList = brandSearchResult.getAggregations().getApplyYear();
            applyAd.setNewData(applyYearList);
            List<KeyCount> regAnncYearList = brandSearchResult.getAggregations().getRegAnncYear();
            regYearAd.setNewData(regAnncYearList);
        }
    }

    /**
     * Builds four popup lists from the same layout, then the pages, then hands headers and popups
     * to the menu.
     */
    private void initComponent() {
        mDropDownMenu = findViewById(R.id.dropdown_menu);

        // 下拉筛选框
        View classifyView = LayoutInflater.from(this).inflate(R.layout.menu_content_list, null);
        View statusView = LayoutInflater.from(this).inflate(R.layout.menu_content_list, null);
        View applyDateView = LayoutInflater.from(this).inflate(R.layout.menu_content_list, null);
        View regYearView = LayoutInflater.from(this).inflate(R.layout.menu_content_list, null);


        // Each init method finds the RecyclerView inside its own inflated view, so the adapters
        // must be created before the views are added to the menu.
        initIntClassAdapter(classifyView);
        initStatusAdapter(statusView);
        initApplyDateAdapter(applyDateView);
        initRegYearAdapter(regYearView);

        //init popupViews
        popupViews.add(classifyView);
        // Order must match headers and the tab indices 0 to 3 used in onMenuClose.
        popupViews.add(statusView);
        popupViews.add(applyDateView);
        popupViews.add(regYearView);

        //init content view
        initContentView();

        //init dropdownview
        mDropDownMenu.setupDropDownMenu(Arrays.asList(headers), popupViews);

        // On close, each list's first selected row decides its tab marking: a selected row past
        // index 0 marks the tab as filtered, while a selected row 0 or no selection resets the
        // tab.
        mDropDownMenu.setOnMenuStateChangeListener(new DropDownMenuX.OnMenuStateChangeListener() {
            @Override
            public void onMenuClose() {
                // intClassAd is created first, so a null here means no adapters exist yet.
                if (intClassAd == null) return;

                intClassFiltered = false;
                List<KeyCount> data = intClassAd.getData();
                // Example: rows "all", A, B with B selected gives index 2, so the flag is set;
                // with "all" selected or nothing selected it stays false.
                for (int i = 0; i < data.size(); i++) {
                    KeyCount info = data.get(i);
                    if (info.isSelected()) {
                        // 不是全部
                        if (i != 0) {
                            intClassFiltered = true;
                        }
                        break;
                    }
                }
                // Tab 0 gets the selected drawable only when a specific class is chosen.
                if (intClassFiltered) {
                    mDropDownMenu.setMenuTabSelected(0, R.drawable.ic_drop_selected);
                } else {
                    mDropDownMenu.setMenuTab(0, false);
                }

                // The remaining adapters are created in the same init call as statusAd, so once
                // statusAd exists applyAd and regYearAd exist too.
                if (statusAd == null) return;

                // Same first-selected-row check as the class list, applied to tab 1.
                statusFiltered = false;
                List<KeyCount> statusData = statusAd.getData();
                for (int i = 0; i < statusData.size(); i++) {
                    KeyCount info = statusData.get(i);
                    if (info.isSelected()) {
                        // 不是全部
                        if (i != 0) {
                            statusFiltered = true;
                        }
                        break;
                    }
                }
                if (statusFiltered) {
                    mDropDownMenu.setMenuTabSelected(1, R.drawable.ic_drop_selected);
                } else {
                    mDropDownMenu.setMenuTab(1, false);
                }
                // Applied to tab 2 with the apply-year list.
                applyYearFiltered = false;
                List<KeyCount> applyYearData = applyAd.getData();
                for (int i = 0; i < applyYearData.size(); i++) {
                    KeyCount info = applyYearData.get(i);
                    if (info.isSelected()) {
                        // 不是全部
                        if (i != 0) {
                            applyYearFiltered = true;
                        }
                        break;
                    }
                }
                if (applyYearFiltered) {
                    mDropDownMenu.setMenuTabSelected(2, R.drawable.ic_drop_selected);
                } else {
                    mDropDownMenu.setMenuTab(2, false);
                }
                // Applied to tab 3 with the registration-year list.
                regYearFiltered = false;
                List<KeyCount> regYearData = regYearAd.getData();
                for (int i = 0; i < regYearData.size(); i++) {
                    KeyCount info = regYearData.get(i);
                    if (info.isSelected()) {
                        // 不是全部
                        if (i != 0) {
                            regYearFiltered = true;
                        }
                        break;
                    }
                }
                if (regYearFiltered) {
                    mDropDownMenu.setMenuTabSelected(3, R.drawable.ic_drop_selected);
                } else {
                    mDropDownMenu.setMenuTab(3, false);
                }


            }

            // Nothing happens when a menu opens; all state is settled on close.
            @Override
            public void onMenuShow(int tabPosition) {

            }

        });

    }

    /**
     * 申请年份
     */
    private void initApplyDateAdapter(View contentView) {
        // Lists the apply years from setMenuData and sends the chosen year key to every fragment.
        RecyclerView recyclerview = contentView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.hasFixedSize();
        applyAd = new KeyCountAdapter(this);
        recyclerview.setAdapter(applyAd);
        applyAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = applyAd.getData();
                // Picking row 0 clears every selection, so onMenuClose sees no selection; any
                // other row leaves exactly that row selected.
                for (int i = 0, len = data.size(); i < len; i++) {
                    if (position != 0) {
                        data.get(i).setSelected(position == i);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                applyAd.notifyDataSetChanged();
                // The key of the clicked row, row 0 included, is sent to all fragments so every
                // tab filters by the same year.
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((BrandSearchResultFragment) fragmentList.get(i)).setApplyYear(data.get(position).getKey());
                }
                // Only the "all" row restores the default header text; the whole headers array is
                // then reapplied.
                if (position == 0) {
                    headers[2] = "申请年份";
                }
                mDropDownMenu.setTabText(Arrays.asList(headers));
                mDropDownMenu.closeMenu();
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).reFreshData();
            }
        });
    }

    /**
     * 注册年份
     */
    private void initRegYearAdapter(View contentView) {
        RecyclerView recyclerview = contentView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.hasFixedSize();
        regYearAd = new KeyCountAdapter(this);
        recyclerview.setAdapter(regYearAd);
        // Same single-choice rule as the apply-year list, with row 0 clearing all selections, but
        // the key goes to setRegAnncYear and header slot 3.
        regYearAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = regYearAd.getData();
                for (int i = 0, len = data.size(); i < len; i++) {
                    if (position != 0) {
                        data.get(i).setSelected(position == i);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                regYearAd.notifyDataSetChanged();
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((BrandSearchResultFragment) fragmentList.get(i)).setRegAnncYear(data.get(position).getKey());
                }
                if (position == 0) {
                    headers[3] = "注册年份";
                }
                mDropDownMenu.setTabText(Arrays.asList(headers));
                mDropDownMenu.closeMenu();
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).reFreshData();
            }
        });
    }

    /**
     * 状态信息
     */
    private void initStatusAdapter(View contentView) {
        RecyclerView recyclerview = contentView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.hasFixedSize();
        statusAd = new KeyCountAdapter(this);
        recyclerview.setAdapter(statusAd);
        // Besides the fragments, the chosen status is copied into searchConditions so that the
        // next advanced search launch carries it.
        statusAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = statusAd.getData();
                for (int i = 0, len = data.size(); i < len; i++) {
                    if (position != 0) {
                        data.get(i).setSelected(position == i);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                statusAd.notifyDataSetChanged();
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((BrandSearchResultFragment) fragmentList.get(i)).setTrademarkStatus(data.get(position).getKey());
                }
                // When there are no conditions the status is sent only to the fragments.
                if (searchConditions != null) {
                    if (searchConditions.getTmStatus() == null) {
                        ArrayList<ConfigBean> list = new ArrayList<>();
                        searchConditions.setTmStatus(list);
                    }
                    // The status list is cleared first, so it holds at most one entry after a
                    // pick.
                    searchConditions.getTmStatus().clear();
                    // An empty key, such as one on an "all" row, leaves the list empty; otherwise
                    // the key is used as both arguments of the ConfigBean.
                    if (!TextUtils.isEmpty(data.get(position).getKey())) {
                        ConfigBean configBean = new ConfigBean(data.get(position).getKey(), data.get(position).getKey());
                        searchConditions.getTmStatus().add(configBean);
                    }
                }
                // Resets header slot 1 only for row 0; the menu is closed before the tab text is
                // refreshed.
                if (position == 0) {
                    headers[1] = "商标状态";
                }
                mDropDownMenu.closeMenu();
                mDropDownMenu.setTabText(Arrays.asList(headers));
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).reFreshData();
            }
        });

    }

    /**
     * 国际分类
     */
    private void initIntClassAdapter(View contentView) {
        RecyclerView recyclerview = contentView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.hasFixedSize();
        intClassAd = new IntClassAdapter(this);
        recyclerview.setAdapter(intClassAd);
        intClassAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the other three lists, row 0 is marked selected as well, and onMenuClose
                // then treats that as unfiltered because its index is 0.
                List<KeyCount> data = intClassAd.getData();
                for (int i = 0, len = data.size(); i < len; i++) {
                    data.get(i).setSelected(position == i);
                }
                intClassAd.notifyDataSetChanged();
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((BrandSearchResultFragment) fragmentList.get(i)).setIntClass(data.get(position).getKey());
                }
                mDropDownMenu.setTabText(Arrays.asList(headers));
                mDropDownMenu.closeMenu();
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).reFreshData();
            }
        });
    }

    /**
     * Recreates the six fragments with their arguments, wires the tab strip to the ViewPager and
     * follows page changes.
     */
    private void initContentView() {
        mViewPager = findViewById(R.id.pager);

        // Cleared so that a repeated call does not append a second set of six fragments.
        fragmentList.clear();
        //add page
        for (int i = 0; i < tabTitles.length; i++) {
            // The loop index i is both the tab position and the "searchField" value, so tab 0 is
            // searchField 0, and so on.
            Fragment pageFragment = BrandSearchResultFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("searchField", i);
            bundle.putString("searchText", searchText);
            // Only the fragment at the starting tab receives true.
            bundle.putBoolean("isSelected", currentIndex == i);
            bundle.putInt("searchType", searchType);
            bundle.putInt("seniorType", seniorType);
            // Conditions are added only when they exist, so the fragment must cope with the key
            // being absent.
            if (searchConditions != null) {
                bundle.putSerializable("conditions_key", searchConditions);
            }
            pageFragment.setArguments(bundle);
            fragmentList.add(pageFragment);
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // Normal and selected colors are both white, so the indicator line marks the
                // active tab.
                titleView.setNormalColor(Color.WHITE);
                titleView.setSelectedColor(Color.WHITE);
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // A title click moves the pager and records the index directly, and it also closes
                // any open filter popup.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                        currentIndex = index;
                        mDropDownMenu.closeMenu();
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, 30dp by 3dp with a 1dp
                // corner radius, instead of the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setColors(getResources().getColor(R.color.search_indicator_color));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // MyPagerAdapter receives the same list instance, so the fragments it shows are the ones
        // the setters in this activity update.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        // A limit equal to the page count keeps all six pages alive while the user swipes between
        // tabs.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // Opens the tab taken from "selectIndex" in the extras, 0 by default.
        mViewPager.setCurrentItem(currentIndex, true);

        // Swipes update currentIndex here, because title clicks are not the only way to change
        // page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change also closes an open filter popup.
                currentIndex = position;
                mDropDownMenu.closeMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the advanced search opened by the tv_cancle click (code 10000) is handled, and only
        // when it returned RESULT_OK.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            MyLog.d("========data=====" + data);
            // Results without conditions are ignored and leave the search state unchanged.
            SearchConditions resultConditions = (SearchConditions) data.getSerializableExtra("conditions_key");
            if (resultConditions != null) {
                MyLog.d("=======searchConditions======" + resultConditions.getTmName());
                searchConditions = resultConditions;
                // Marks the following search as advanced, and setSeniorData passes this on to the
                // current fragment.
                seniorType = 1;

                searchText = searchConditions.getTmName();
                et_keyword.setText(searchText);
                // The returned name replaces the keyword on every page, and the class, apply-year
                // and registration-year filters are cleared to empty keys; the status filter is
                // left as it is.
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((BrandSearchResultFragment) fragmentList.get(i)).setSearchText(searchText);
                    ((BrandSearchResultFragment) fragmentList.get(i)).setIntClass("");
                    ((BrandSearchResultFragment) fragmentList.get(i)).setApplyYear("");
                    ((BrandSearchResultFragment) fragmentList.get(i)).setRegAnncYear("");

                }
                // Moves to tab 1, the trademark name search. When the page changes, ViewPager
                // calls onPageSelected during this call, which updates currentIndex before the
                // next two lines use it.
                mViewPager.setCurrentItem(1, true);
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).setSeniorData(seniorType, searchText, resultConditions);
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).reFreshData();
            }
        }
    }
}
