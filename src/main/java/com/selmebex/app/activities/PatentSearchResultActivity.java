/*
 * Shows patent search results as nine tabbed pages, one PatentSearchResultFragment per query type,
 * in a ViewPager with a tab strip above it and a four-column drop-down filter menu. A keyboard
 * search or a filter pick pushes the new value into every fragment, closes the menu and then
 * refreshes only the fragment at currentIndex. currentIndex, fragmentList and the four filter
 * adapters are shared by all handlers. initComponent must have run before search, setMenuData or
 * any filter click, because it creates mDropDownMenu, the adapters and the fragments.
 */
package com.selmebex.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.KeyCountAdapter;
import com.selmebex.app.adapters.MyPagerAdapter;
import com.selmebex.app.bean.KeyCount;
import com.selmebex.app.bean.PatentSearchResult;
import com.selmebex.app.fragments.PatentSearchResultFragment;
import com.selmebex.app.util.SearchHistoryUtil;
import com.selmebex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.base.BaseActivity;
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

public class PatentSearchResultActivity extends BaseActivity {

    private String searchText = "";
    /**
     * Never changed here; it is passed unchanged to every fragment as its "searchType" argument.
     */
    private int searchType =1;//搜索类型

    private MagicIndicator magicIndicator;
    private EditText et_keyword;

    /**
     * Filter adapters for grant year, application year, legal status and patent type; each is
     * created by its own setup method and refilled by setMenuData.
     */
    private KeyCountAdapter shouquanyearAd;
    private KeyCountAdapter applyRvAd;
    private KeyCountAdapter lawStatusAd;
    private KeyCountAdapter typeAd;

    private DropDownMenuX mDropDownMenu;
    private ViewPager mViewPager;

    /**
     * Page currently shown, taken first from the "selectIndex" extra and then kept in step by tab
     * clicks and onPageSelected; it must stay within 0..8 or fragmentList.get(currentIndex) throws
     * IndexOutOfBoundsException.
     */
    private int currentIndex;
    /**
     * Holds exactly one fragment per tab, in tabTitles order; every cast to
     * PatentSearchResultFragment depends on initContentView filling it only with that type.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The length, 9, sets the fragment count, the queryType range 0..8 and the ViewPager offscreen
     * limit.
     */
    private final String[] tabTitles = new String[]{"智能查询", "专利名查询", "申请号查询","申请人查询","发明人查询","代理人查询","代理机构查询","申请地查询","当前地查询"};
    /**
     * Order must match the order in which initComponent adds popupViews: type, legal status,
     * application date, grant date.
     */
    private final String[] headers = {"专利类型", "法律状态", "申请日期","授权日期"};
    private final List<View> popupViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patent_search_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.magic_indicator);
        et_keyword = findViewById(R.id.et_keyword);
        // Returns true for every editor action, so the key event is always consumed; a search runs
        // only for IME_ACTION_SEARCH.
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = et_keyword.getText().toString().trim();
                    // Blank or whitespace-only input shows a toast and stops, so search never
                    // receives an empty string.
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.toastShort("请输入");
                        return true;
                    }
                    search(text);
                }
                return true;
            }
        });

        // Tapping the blank area, or the keyword field below, closes any open filter menu.
        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
       et_keyword.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mDropDownMenu.closeMenu();
           }
       });
    }

    /**
     * Takes the already trimmed keyword. Every fragment gets the text first, then only the current
     * one reloads. The keyword is saved to history under "patent_history" after the refresh has
     * been requested.
     */
    private void search(String text) {
        hideSoftKeyboard();
        for (int i = 0; i < fragmentList.size(); i++) {
            PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(i);
            fragment.setSearchText(text);
        }
        searchText = text;
        mDropDownMenu.closeMenu();
        // Other pages only store the new text here and are not refreshed by this method.
        PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(currentIndex);
        fragment.reFreshData();
        SearchHistoryUtil.saveSearchHistory("patent_history",text);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras are optional. With no extras, searchText stays "", searchType 1 and currentIndex
        // 0. With extras, getString returns null when "searchText" is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchText = bundle.getString("searchText");
            searchType = bundle.getInt("searchType",1);
            currentIndex = bundle.getInt("selectIndex", 0);
        }
        et_keyword.setText(searchText);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(PatentSearchResultActivity.this);
            }
        });

        // Runs after the extras are read, because initContentView writes currentIndex, searchText
        // and searchType into each fragment's arguments.
        initComponent();
    }

    /**
     * Replaces the contents of all four filter lists from the result's aggregations. A null result
     * or null aggregations leaves the previous lists untouched. The adapters must already exist.
     */
    public void setMenuData(PatentSearchResult patentSearchResult) {
        //刷新菜单数据
        if(patentSearchResult == null || patentSearchResult.getAggregations() == null) {
            return;
        }

        typeAd.setNewData(patentSearchResult.getAggregations().getTypeInfo());
        lawStatusAd.setNewData(patentSearchResult.getAggregations().getStatusInfo());
        applyRvAd.setNewData(patentSearchResult.getAggregations().getApplyYear());
        shouquanyearAd.setNewData(patentSearchResult.getAggregations().getShouquanyear());

    }

    private void initComponent() {
        mDropDownMenu = findViewById(R.id.dropdown_menu);

        // Type and legal status share menu_content_type, while both date menus use
        // menu_content_sort; every setup method looks up R.id.rv_sort, so both layouts need a list
        // with that id.
        View typeView = LayoutInflater.from(this).inflate(R.layout.menu_content_type, null);//专利类型
        View lawStatusView = LayoutInflater.from(this).inflate(R.layout.menu_content_type, null);//法律状态
        View applyView = LayoutInflater.from(this).inflate(R.layout.menu_content_sort, null);//申请日期
        View noticeView = LayoutInflater.from(this).inflate(R.layout.menu_content_sort, null);//授权日期
        typeAdapter(typeView);
        lawStatusAdapter(lawStatusView);
        applyDateAdapter(applyView);
        noticeAdapter(noticeView);

        // Add order gives each popup's position and must line up with headers.
        popupViews.add(typeView);
        popupViews.add(lawStatusView);
        popupViews.add(applyView);
        popupViews.add(noticeView);

        //init context view
        initContentView();

        //init dropdownview
        mDropDownMenu.setupDropDownMenu(Arrays.asList(headers), popupViews);
        mDropDownMenu.setOnMenuStateChangeListener(new DropDownMenuX.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int index) {
            }

            @Override
            public void onMenuClose() {
                // Closing the menu only logs; no filter state changes here.
                MyLog.d("======onMenuClose=====");

            }
        });
    }

    /**
     * Sets up the grant-year filter list. A click keeps exactly one item selected, sends its key
     * to every fragment through setShouquanyear, closes the menu and reloads the current page.
     */
    private void noticeAdapter(View noticeView) {
        RecyclerView rv = noticeView.findViewById(R.id.rv_sort);
        rv.setLayoutManager(new LinearLayoutManager(PatentSearchResultActivity.this));
        rv.hasFixedSize();

        shouquanyearAd = new KeyCountAdapter(PatentSearchResultActivity.this);
        rv.setAdapter(shouquanyearAd);

        shouquanyearAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> datas = shouquanyearAd.getData();
                // Single-choice marking: with three items and position 1 clicked, items 0 and 2
                // become unselected and item 1 selected.
                for (int i = 0, size = datas.size(); i < size; i++) {
                    KeyCount bean = datas.get(i);
                    bean.setSelected(position == i);
                }
                shouquanyearAd.notifyDataSetChanged();

                // Every fragment gets the key, so the filter stays in place when the user switches
                // tabs.
                for (int i = 0; i < fragmentList.size(); i++) {
                    PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(i);
                    fragment.setShouquanyear(datas.get(position).getKey());
                }

                mDropDownMenu.closeMenu();
                PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(currentIndex);
                fragment.reFreshData();
            }
        });
    }

    /**
     * Application-year filter; same click flow as the grant-year list, but the key goes to
     * setApplyYear.
     */
    private void applyDateAdapter(View applyView) {
        RecyclerView rv = applyView.findViewById(R.id.rv_sort);
        rv.setLayoutManager(new LinearLayoutManager(PatentSearchResultActivity.this));
        rv.hasFixedSize();

        applyRvAd = new KeyCountAdapter(PatentSearchResultActivity.this);
        rv.setAdapter(applyRvAd);

        applyRvAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> datas = applyRvAd.getData();
                for (int i = 0, size = datas.size(); i < size; i++) {
                    KeyCount bean = datas.get(i);
                    bean.setSelected(position == i);
                }
                applyRvAd.notifyDataSetChanged();

                for (int i = 0; i < fragmentList.size(); i++) {
                    PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(i);
                    fragment.setApplyYear(datas.get(position).getKey());
                }

                mDropDownMenu.closeMenu();
                PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(currentIndex);
                fragment.reFreshData();
            }
        });
    }

    /**
     * Legal-status filter; same click flow, with the key passed to setLawStatus.
     */
    private void lawStatusAdapter(View lawStatusView) {
        RecyclerView rv = lawStatusView.findViewById(R.id.rv_sort);
        rv.setLayoutManager(new LinearLayoutManager(PatentSearchResultActivity.this));
        rv.hasFixedSize();
        lawStatusAd = new KeyCountAdapter(PatentSearchResultActivity.this);
        rv.setAdapter(lawStatusAd);
        lawStatusAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> datas = lawStatusAd.getData();
                for (int i = 0, size = datas.size(); i < size; i++) {
                    KeyCount bean = datas.get(i);
                    bean.setSelected(position == i);
                }
                lawStatusAd.notifyDataSetChanged();

                for (int i = 0; i < fragmentList.size(); i++) {
                    PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(i);
                    fragment.setLawStatus(datas.get(position).getKey());
                }

                mDropDownMenu.closeMenu();
                PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(currentIndex);
                fragment.reFreshData();
            }
        });
    }

    /**
     * Patent-type filter; same click flow, with the key passed to setPatentClass.
     */
    private void typeAdapter(View typeView) {
        RecyclerView rv = typeView.findViewById(R.id.rv_sort);
        rv.setLayoutManager(new LinearLayoutManager(PatentSearchResultActivity.this));
        rv.hasFixedSize();

        typeAd = new KeyCountAdapter(PatentSearchResultActivity.this);
        rv.setAdapter(typeAd);

        typeAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> datas = typeAd.getData();
                for (int i = 0, size = datas.size(); i < size; i++) {
                    KeyCount bean = datas.get(i);
                    bean.setSelected(position == i);
                }
                typeAd.notifyDataSetChanged();

                for (int i = 0; i < fragmentList.size(); i++) {
                    PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(i);
                    fragment.setPatentClass(datas.get(position).getKey());
                }

                mDropDownMenu.closeMenu();
                PatentSearchResultFragment fragment = (PatentSearchResultFragment) fragmentList.get(currentIndex);
                fragment.reFreshData();
            }
        });
    }



    /**
     * Builds the fragments, the tab strip and the pager. Each fragment gets queryType equal to its
     * tab index, and isSelected is true only for the tab at currentIndex.
     */
    private void initContentView() {
        mViewPager = findViewById(R.id.view_page);
        // Clearing first means a second call rebuilds nine fragments instead of appending another
        // nine.
        fragmentList.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            Fragment fragment = PatentSearchResultFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("queryType",i);
            bundle.putBoolean("isSelected",currentIndex == i);
            bundle.putString("searchText",searchText);
            bundle.putInt("searchType",searchType);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Normal and selected colours are both white, so the title colour does not change
                // with selection; the red indicator line marks the current tab.
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                        // Set directly as well as in onPageSelected, so that currentIndex is
                        // already correct when the tab click returns.
                        currentIndex = index;
                        mDropDownMenu.closeMenu();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of fixed width (30 dp wide, 3 dp high) instead of a
                // line sized to the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setColors(PatentSearchResultActivity.this.getResources().getColor(R.color.text_red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all nine pages held by the pager, so fragments
        // that were only given new text or filters stay alive until the user visits them.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // The listener is added after this call, so this first selection is not reported to
        // onPageSelected; currentIndex already holds the right value.
        mViewPager.setCurrentItem(currentIndex, true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the index that search and filter clicks use to choose which
                // fragment to refresh.
                currentIndex = position;
                mDropDownMenu.closeMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     *  隐藏键盘
     */
    public void hideSoftKeyboard() {
        // Hides the keyboard using the window token of the keyword field, with no flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_keyword.getWindowToken(),0);
    }

}
