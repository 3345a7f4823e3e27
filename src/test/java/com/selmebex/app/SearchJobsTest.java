/*
 * Robolectric tests drive the trademark and patent search screens, the approximate-search form and
 * its class, group and applicant pickers against the data held by StubServer. Each test builds an
 * activity, types a keyword through imeSearch or taps views, and then polls with settle until
 * adapters, toasts or launched intents reach the expected state before asserting. Result tabs are
 * found by the int argument each fragment was created with, and rows are read from the
 * BaseQuickAdapter data rather than from the views. Some tests add to or remove from
 * StubServer.data() before building a screen, so that screen loads the changed data.
 */
package com.selmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.view.dropmenux.DropDownMenuX;
import com.selmebex.app.activities.ApplyPersonInfoActivity;
import com.selmebex.app.activities.ApproximateBrandCateActivity;
import com.selmebex.app.activities.ApproximateRetrievalActivity;
import com.selmebex.app.activities.ApproximateSimilarGroupsActivity;
import com.selmebex.app.activities.BrandDetailActivity;
import com.selmebex.app.activities.BrandSearchResultActivity;
import com.selmebex.app.activities.PatentSearchResultActivity;
import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.bean.ApplicantInfo;
import com.selmebex.app.bean.BrandItemBean;
import com.selmebex.app.bean.IntClassBean;
import com.selmebex.app.bean.KeyCount;
import com.selmebex.app.bean.PatentItemBean;
import com.selmebex.app.bean.SearchConditions;
import com.selmebex.app.fragments.BrandSearchFragment;
import com.selmebex.app.fragments.BrandSearchResultFragment;
import com.selmebex.app.fragments.PatentSearchFragment;
import com.selmebex.app.fragments.PatentSearchResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** J28–J36: the search screen, trademark and patent searches, the approximate search and its pickers. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Key used by expect: each trademark row becomes its name, and the names are joined with
     * commas to compare against one expected string.
     */
    private static final Function<BrandItemBean, String> TM = BrandItemBean::getTrademarkName;
    /**
     * Patent rows are compared by id rather than by title.
     */
    private static final Function<PatentItemBean, String> PT = PatentItemBean::getId;

    /**
     * Runs before each test method, so TestSupport.server() is in place before any screen is
     * built.
     */
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** J28: search slot → search screen; IME search opens results and keeps a local history per tab. */
    @Test
    public void j28_searchScreenWithLocalHistory() {
        TestSupport.returningUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // TestSupport.started yields the intent an activity launched, or null when it launched
        // none; the blank-keyword check below relies on that null.
        main.findViewById(R.id.llContainerTwo).performClick();
        Intent open = TestSupport.started(main);
        assertEquals(SearchMainActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SearchMainActivity> c = Robolectric.buildActivity(SearchMainActivity.class, open).setup();
        SearchMainActivity s = c.get();
        View brand = frag(s, BrandSearchFragment.class).getView();
        EditText et = brand.findViewById(R.id.et_keyword);
        // A keyword of only spaces must not open the result screen.
        imeSearch(et, "  ");
        assertNull(TestSupport.started(s));
        // 蓝海 is searched twice, yet the chips read 蓝海 then 星光: a repeated keyword appears only
        // once, with the newest search first.
        for (String k : new String[]{"蓝海", "星光", "蓝海"}) {
            imeSearch(et, k);
            Intent r = TestSupport.started(s);
            assertEquals(BrandSearchResultActivity.class.getName(), r.getComponent().getClassName());
            assertEquals(k, r.getStringExtra("searchText"));
        }
        // The chips are checked only after a pause and resume of the activity.
        c.pause().resume();
        ViewGroup chips = brand.findViewById(R.id.flowLayout);
        assertEquals("蓝海\n星光\n", TestSupport.texts(chips));
        // Tapping the second chip (星光) searches it again and moves it to the front, giving 星光 then
        // 蓝海.
        chips.getChildAt(1).performClick();
        assertEquals("星光", TestSupport.started(s).getStringExtra("searchText"));
        c.pause().resume();
        assertEquals("星光\n蓝海\n", TestSupport.texts(chips));
        brand.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(0, chips.getChildCount());
        // Clearing also empties the stored brand_history value, not just the chips.
        assertEquals("", SpUtils.getInstance().getStringValue("brand_history", ""));

        ((ViewPager) s.findViewById(R.id.viewPager)).setCurrentItem(1);
        View patent = frag(s, PatentSearchFragment.class).getView();
        imeSearch(patent.findViewById(R.id.et_text), "茶");
        Intent p = TestSupport.started(s);
        assertEquals(PatentSearchResultActivity.class.getName(), p.getComponent().getClassName());
        assertEquals("茶", p.getStringExtra("searchText"));
        c.pause().resume();
        ViewGroup pchips = patent.findViewById(R.id.flowLayout);
        assertEquals("茶\n", TestSupport.texts(pchips));
        patent.findViewById(R.id.tv_clear_history).performClick();
        assertEquals(0, pchips.getChildCount());
    }

    /** J29: the six modes of the trademark result screen, each re-searched from its keyword box. */
    @Test
    public void j29_trademarkSearchByKeywordInSixModes() {
        // Logged in here, so rows carry a monitor status; the first row reads 1.
        TestSupport.loggedIn();
        BrandSearchResultActivity a = brandResults("星光");
        expect(tab(a, 0), R.id.recyclerView, TM, "星光,星光灿烂,晨星光,新光,STARLIGHT,STAR,AB,云帆,星光之家");
        assertEquals("为您查询到9条数据", text(tab(a, 0), R.id.tv_query_qty));
        BrandItemBean first = this.<BrandItemBean>rows(tab(a, 0), R.id.recyclerView).get(0);
        assertEquals(1, first.getMonitorStatus());
        // Index 0 is null because tab 0 was already loaded from the intent keyword; the loop
        // covers tabs 1 to 5, typing each keyword and then switching the pager to that tab.
        String[] kw = {null, "星光", "30110008", "运动鞋", "蓝海餐饮", "北京示例"};
        String[] want = {null, "星光,星光灿烂,晨星光,星光之家", "STARLIGHT", "STAR,山野行", "蓝海,蓝海餐饮,星光之家",
                "星光,晨星光,新光,蓝海,蓝海餐饮,山野,山野行,云帆"};
        for (int i = 1; i < 6; i++) {
            imeSearch(a.findViewById(R.id.et_keyword), kw[i]);
            ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(i);
            expect(tab(a, i), R.id.recyclerView, TM, want[i]);
        }
        // The five typed keywords are stored newest first, each followed by "&#", so 北京示例, typed
        // last, leads.
        assertEquals("北京示例&#蓝海餐饮&#运动鞋&#30110008&#星光&#", SpUtils.getInstance().getStringValue("brand_history", ""));
        // Row 1 of tab 5 opens the detail screen with that row's id as key_id.
        clickRow(list(tab(a, 5), R.id.recyclerView), 1);
        Intent detail = TestSupport.started(a);
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T1003", detail.getStringExtra("key_id"));
    }

    /** J29 row actions: "加入监控" adds a monitor, the ad slot of the 10th row leaves the phone. */
    @Test
    public void j29_rowButtonsAddMonitorAndConsult() {
        TestSupport.loggedIn();
        // 有限公司 matches enough rows to fill a 20-row first page.
        BrandSearchResultActivity a = brandResults("有限公司");
        RecyclerView rv = list(tab(a, 0), R.id.recyclerView);
        settle(() -> rows(tab(a, 0), R.id.recyclerView).size() == 20);
        // -2 only scrolls row 1 into view (-1 - (-2) = 1) so its add button can be tapped.
        clickRow(rv, -2);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_add).performClick();
        settle(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The row's bean is updated in place and the stub server's monitors now name T1002.
        assertEquals(1, this.<BrandItemBean>rows(tab(a, 0), R.id.recyclerView).get(1).getMonitorStatus());
        assertTrue(StubServer.data().get("monitors").toString().contains("T1002"));
        // -10 brings row 9, the tenth row, on screen without tapping it.
        clickRow(rv, -10);
        TestSupport.consult(rv.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.iv_ad));
    }

    /** J30: the class and status menus filter the visible tab; "全部" clears the status again. */
    @Test
    public void j30_filterTrademarkResults() {
        // Not logged in; the filters do not need a user.
        BrandSearchResultActivity a = brandResults("星光");
        expect(tab(a, 0), R.id.recyclerView, TM, "星光,星光灿烂,晨星光,新光,STARLIGHT,STAR,AB,云帆,星光之家");
        // Menu 0 filters by class; the key "9" keeps 3 of the 9 rows.
        filter(a, 0, R.id.recyclerview, "9");
        expect(tab(a, 0), R.id.recyclerView, TM, "星光,星光灿烂,STARLIGHT");
        // The status filter stacks on the class filter, leaving 2 rows and a count of 2.
        filter(a, 1, R.id.recyclerview, "已注册");
        expect(tab(a, 0), R.id.recyclerView, TM, "星光,STARLIGHT");
        assertEquals("为您查询到2条数据", text(tab(a, 0), R.id.tv_query_qty));
        // The empty key is the "全部" row; it drops only the status filter, so the class-9 rows
        // return.
        filter(a, 1, R.id.recyclerview, "");
        expect(tab(a, 0), R.id.recyclerView, TM, "星光,星光灿烂,STARLIGHT");
    }

    /** J31: the form checks its inputs in order and, checked by the server, opens the results (J35). */
    @Test
    public void j31_approximateSearchForm() {
        // Built with no extras, so no class or name is preset.
        ApproximateRetrievalActivity f = Robolectric.buildActivity(ApproximateRetrievalActivity.class).setup().get();
        TextView tips = f.findViewById(R.id.tips_tv);
        // Choosing pinyin mode changes the tips text.
        f.findViewById(R.id.py_rb).performClick();
        assertTrue(tips.getText().toString().startsWith("* 注意：拼音查询时"));
        f.findViewById(R.id.similar_tv).performClick();
        assertEquals("请先选择商标分类", ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.query_tv).performClick();
        assertEquals("请先选择商标分类", ShadowToast.getTextOfLatestToast());
        // Class 9 is picked through the class screen; the form shows it as "09;".
        pickClasses(f, 9);
        assertEquals("09;", text(f, R.id.category_tv));
        f.findViewById(R.id.query_tv).performClick();
        assertEquals("请输入商标名称", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.name_et)).setText("星光");
        f.findViewById(R.id.query_tv).performClick();
        settle(() -> "拼音商标只能包含字母，音节之间用空格分隔".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("拼音商标只能包含字母，音节之间用空格分隔", ShadowToast.getTextOfLatestToast());
        // Switching back to Chinese-character mode clears the name box.
        f.findViewById(R.id.hz_rb).performClick();
        assertEquals("", text(f, R.id.name_et));
        ViewGroup conds = f.findViewById(R.id.circaCondition_flow);
        // Tapping every condition chip leaves none chosen, as the "请选择近似条件" toast on the next
        // query shows.
        for (int i = 0; i < conds.getChildCount(); i++) {
            conds.getChildAt(i).performClick();
        }
        ((EditText) f.findViewById(R.id.name_et)).setText("星光");
        f.findViewById(R.id.query_tv).performClick();
        assertEquals("请选择近似条件", ShadowToast.getTextOfLatestToast());
        // Choosing only the first chip gives exactly one condition, with code "1".
        conds.getChildAt(0).performClick();
        f.findViewById(R.id.query_tv).performClick();
        // After the server accepts, the form finishes and starts the result screen with seniorType
        // 1, selectIndex 1 and the conditions.
        settle(() -> f.isFinishing());
        Intent r = TestSupport.started(f);
        assertEquals(BrandSearchResultActivity.class.getName(), r.getComponent().getClassName());
        assertEquals(1, r.getIntExtra("seniorType", 0));
        assertEquals(1, r.getIntExtra("selectIndex", 0));
        SearchConditions sc = (SearchConditions) r.getSerializableExtra("conditions_key");
        assertEquals("星光", sc.getTmName());
        assertEquals(9, sc.getIntClsList().get(0).getIntClass());
        assertEquals("1", sc.getCircaCondition().get(0).getCode());
        assertEquals(1, sc.getCircaCondition().size());
    }

    /** J32: 45 classes and "全部"; confirming without a choice is refused, a choice is returned. */
    @Test
    public void j32_chooseTrademarkClasses() {
        // conditions() with no arguments passes an empty class list.
        ApproximateBrandCateActivity c = Robolectric.buildActivity(ApproximateBrandCateActivity.class, conditions()).setup().get();
        RecyclerView rv = c.findViewById(R.id.recycler_view);
        // 46 rows: "全部" at row 0, then classes 1 to 45, so row k is class k.
        settle(() -> rv.getAdapter().getItemCount() == 46);
        assertEquals(46, rv.getAdapter().getItemCount());
        c.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请至少选择一个商标分类", ShadowToast.getTextOfLatestToast());
        // 全部, 9, 25 and 9 again are tapped; 9 is undone by its second tap and the 全部 tap does not
        // remain, so only 25 is returned.
        clickRow(rv, 0);
        clickRow(rv, 9);
        clickRow(rv, 25);
        clickRow(rv, 9);
        c.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        SearchConditions sc = (SearchConditions) shadowOf(c).getResultIntent().getSerializableExtra("conditions_key");
        assertEquals("[25]", sc.getIntClsList().stream().map(IntClassBean::getIntClass).collect(Collectors.toList()).toString());
    }

    /** J33: groups of the chosen classes; picks come back with their class; at most 20. */
    @Test
    public void j33_chooseSimilarGroups() {
        // Classes 9 and 35 give exactly two expandable groups.
        ApproximateSimilarGroupsActivity g = Robolectric.buildActivity(ApproximateSimilarGroupsActivity.class, conditions(9, 35)).setup().get();
        ExpandableListView elv = g.findViewById(R.id.similar_expandable_list);
        settle(() -> elv.getExpandableListAdapter() != null);
        assertEquals(2, elv.getExpandableListAdapter().getGroupCount());
        // Flat position 0 is the class-9 header; tapping it expands the class so its children
        // follow at positions 1, 2, 3 and on.
        elv.performItemClick(null, 0, 0);
        settle(() -> elv.isGroupExpanded(0));
        // Positions 1 and 3 are the first and third groups of class 9, 0901 and 0908.
        elv.performItemClick(null, 1, 0);
        elv.performItemClick(null, 3, 0);
        // The header shows "(2）" once two groups are chosen.
        settle(() -> TestSupport.texts(elv).contains("(2）"));
        assertTrue(TestSupport.texts(elv), TestSupport.texts(elv).contains("09-\n科学仪器\n已选\n (2）\n【0901】 - \n电子计算机及其外部设备"));
        g.findViewById(R.id.tv_confirm).performClick();
        SearchConditions sc = (SearchConditions) shadowOf(g).getResultIntent().getSerializableExtra("conditions_key");
        // Each pick comes back as its group code plus the class it belongs to.
        assertEquals("[0901/9, 0908/9]", sc.getSimilarGroups().stream().map(b -> b.getCode() + "/" + b.getGroupCode())
                .collect(Collectors.toList()).toString());

        // Adds groups 0910 to 0926 to class 9 so that the expanded class has the 21 child rows the
        // loop below taps.
        for (int i = 10; i < 27; i++) {
            StubServer.data().getAsJsonObject("groups").getAsJsonArray("9").add(JsonParser.parseString("[\"09" + i + "\",\"组" + i + "\",\"x\"]"));
        }
        ApproximateSimilarGroupsActivity h = Robolectric.buildActivity(ApproximateSimilarGroupsActivity.class, conditions(9)).setup().get();
        ExpandableListView l = h.findViewById(R.id.similar_expandable_list);
        settle(() -> l.getExpandableListAdapter() != null);
        l.performItemClick(null, 0, 0);
        settle(() -> l.isGroupExpanded(0));
        // The 21st tap is refused with a toast, and the result keeps 20 groups.
        for (int i = 1; i <= 21; i++) {
            l.performItemClick(null, i, 0);
        }
        assertEquals("最多选择20个类似群组", ShadowToast.getTextOfLatestToast());
        h.findViewById(R.id.tv_confirm).performClick();
        assertEquals(20, ((SearchConditions) shadowOf(h).getResultIntent().getSerializableExtra("conditions_key")).getSimilarGroups().size());

        // Without an intent the screen lists all 45 classes; confirming with nothing chosen
        // returns an empty group list.
        ApproximateSimilarGroupsActivity none = Robolectric.buildActivity(ApproximateSimilarGroupsActivity.class).setup().get();
        ExpandableListView all = none.findViewById(R.id.similar_expandable_list);
        settle(() -> all.getExpandableListAdapter() != null);
        assertEquals(45, all.getExpandableListAdapter().getGroupCount());
        none.findViewById(R.id.tv_confirm).performClick();
        assertTrue(((SearchConditions) shadowOf(none).getResultIntent().getSerializableExtra("conditions_key")).getSimilarGroups().isEmpty());
    }

    /** J34: applicants by name; a blank name is refused; picks come back; at most 5. */
    @Test
    public void j34_searchApplicantsByName() {
        ApplyPersonInfoActivity p = Robolectric.buildActivity(ApplyPersonInfoActivity.class, conditions()).setup().get();
        EditText et = p.findViewById(R.id.et_keyword);
        // A single space counts as blank and is refused.
        imeSearch(et, " ");
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        imeSearch(et, "星光");
        RecyclerView rv = p.findViewById(R.id.recycler_view);
        // 星光 matches two applicants; rows show name, address and trademark count.
        settle(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 2);
        assertTrue(TestSupport.texts(rv).contains("杭州星光科技有限公司\n浙江省杭州市西湖区文三路100号\n商标数量：\n3\n"));
        // Row 1 is 星光控股有限公司, which becomes the only pick.
        clickRow(rv, 1);
        p.findViewById(R.id.tv_ok).performClick();
        List<ApplicantInfo> picked = ((SearchConditions) shadowOf(p).getResultIntent().getSerializableExtra("conditions_key")).getApplicantInfos();
        assertEquals("星光控股有限公司", picked.get(0).getAppNameCn());
        assertEquals(1, picked.size());

        // A new screen so earlier picks do not count toward the limit of 5.
        p = Robolectric.buildActivity(ApplyPersonInfoActivity.class, conditions()).setup().get();
        imeSearch(p.findViewById(R.id.et_keyword), "有限公司");
        RecyclerView all = p.findViewById(R.id.recycler_view);
        settle(() -> ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData().size() == 8);
        // Six taps: the sixth is refused with the limit toast.
        for (int i = 0; i < 6; i++) {
            clickRow(all, i);
        }
        assertEquals("最多选择5个申请人", ShadowToast.getTextOfLatestToast());
    }

    /** J34: a pick stays when another name is searched; a failed next page can be retried. */
    @Test
    public void j34_earlierPicksStayAndFailedPageRetries() {
        ApplyPersonInfoActivity p = Robolectric.buildActivity(ApplyPersonInfoActivity.class, conditions()).setup().get();
        RecyclerView rv = p.findViewById(R.id.recycler_view);
        // The pick from the first search must survive the second search and be returned in the
        // order picked.
        imeSearch(p.findViewById(R.id.et_keyword), "星光控股");
        settle(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
        clickRow(rv, 0);
        imeSearch(p.findViewById(R.id.et_keyword), "杭州");
        settle(() -> TestSupport.texts(rv).contains("杭州星光科技有限公司"));
        clickRow(rv, 0);
        p.findViewById(R.id.tv_ok).performClick();
        List<ApplicantInfo> picked = ((SearchConditions) shadowOf(p).getResultIntent().getSerializableExtra("conditions_key")).getApplicantInfos();
        assertEquals("[星光控股有限公司, 杭州星光科技有限公司]", picked.stream().map(ApplicantInfo::getAppNameCn).collect(Collectors.toList()).toString());

        // Thirteen more applicants make 有限公司 match more than one 20-row page, so a next page is
        // requested.
        for (int i = 0; i < 13; i++) {
            StubServer.data().getAsJsonArray("applicants").add(JsonParser.parseString("{\"id\":\"AX" + i + "\",\"cn\":\"示例" + i + "有限公司\",\"addr\":\"x\"}"));
        }
        ApplyPersonInfoActivity more = Robolectric.buildActivity(ApplyPersonInfoActivity.class, conditions()).setup().get();
        RecyclerView list = more.findViewById(R.id.recycler_view);
        imeSearch(more.findViewById(R.id.et_keyword), "有限公司");
        settle(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 20);
        TestSupport.failedPageRetries(list, "applicants", 21);
    }

    /** J35: advanced button → form (name kept) → approximate results on tab 2 with their count. */
    @Test
    public void j35_approximateSearchResults() {
        BrandSearchResultActivity a = brandResults("星光");
        expect(tab(a, 0), R.id.recyclerView, TM, "星光,星光灿烂,晨星光,新光,STARLIGHT,STAR,AB,云帆,星光之家");
        // The advanced button starts the form for a result, passing the current keyword, which the
        // form shows in its name box.
        a.findViewById(R.id.tv_cancle).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ApproximateRetrievalActivity.class.getName(), req.intent.getComponent().getClassName());
        ApproximateRetrievalActivity f = Robolectric.buildActivity(ApproximateRetrievalActivity.class, req.intent).setup().get();
        assertEquals("星光", text(f, R.id.name_et));
        pickClasses(f, 9);
        f.findViewById(R.id.query_tv).performClick();
        settle(() -> f.isFinishing());
        // Hands the form's result back to the result screen as if the form had returned normally.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        // Tab 1 holds the approximate results: 4 rows for class 9.
        expect(tab(a, 1), R.id.recyclerView, TM, "星光,星光灿烂,光星,兴光");
        settle(() -> "为您查询到4条数据".equals(text(tab(a, 1), R.id.tv_query_qty)));
        assertEquals("为您查询到4条数据", text(tab(a, 1), R.id.tv_query_qty));

        // Row 1 of menu 3 is taken with its key and count, so the check below does not depend on
        // fixed numbers.
        KeyCount year = this.<KeyCount>rows(menuList(a, 3, R.id.recyclerview)).get(1);
        filter(a, 3, R.id.recyclerview, year.getKey());
        String counted = "为您查询到" + year.getCount() + "条数据";
        // Both the count text and the number of rows must match that menu row's count, a string.
        settle(() -> counted.equals(text(tab(a, 1), R.id.tv_query_qty)) && String.valueOf(rows(tab(a, 1), R.id.recyclerView).size()).equals(year.getCount()));
        assertEquals(counted, text(tab(a, 1), R.id.tv_query_qty));
    }

    /** J36: the nine patent modes, the type and status filters, and adding a row to monitoring. */
    @Test
    public void j36_patentSearchInNineModesWithFilters() {
        // Logged in so the monitor action is available.
        TestSupport.loggedIn();
        PatentSearchResultActivity a = patentResults("一种");
        expect(ptab(a, 0), R.id.recyclerview, PT, "P2001,P2003,P2006,P2009,P2011");
        // Menu 0 is patent type; 发明 keeps 3 of the 5 patents, and the status filter 有效 then keeps
        // 2.
        filter(a, 0, R.id.rv_sort, "发明");
        expect(ptab(a, 0), R.id.recyclerview, PT, "P2006,P2009,P2011");
        filter(a, 1, R.id.rv_sort, "有效");
        expect(ptab(a, 0), R.id.recyclerview, PT, "P2009,P2011");
        assertEquals("为您查询到2条数据", text(ptab(a, 0), R.id.search_content));
        RecyclerView rv = list(ptab(a, 0), R.id.recyclerview);
        // -1 only scrolls row 0 (P2009) into view before its monitor button is tapped.
        clickRow(rv, -1);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.monitor_cancle).performClick();
        settle(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.data().get("monitors").toString().contains("P2009"));
        // Both filters are cleared so the keyword tabs below are not narrowed by them.
        filter(a, 0, R.id.rv_sort, "");
        filter(a, 1, R.id.rv_sort, "");

        // Index 0 is null since tab 0 was loaded from the intent; tabs 1 to 8 are each searched
        // with their own keyword.
        String[] kw = {null, "茶", "CN2019", "禾田", "周杰", "王芳", "上海样例", "北京", "上海"};
        String[] want = {null, "P2003,P2012", "P2002,P2008", "P2003,P2004,P2012", "P2005,P2009", "P2001,P2002,P2007,P2009",
                "P2005,P2006,P2010,P2011", "P2005,P2011", "P2008,P2010"};
        for (int i = 1; i < 9; i++) {
            imeSearch(a.findViewById(R.id.et_keyword), kw[i]);
            ((ViewPager) a.findViewById(R.id.view_page)).setCurrentItem(i);
            expect(ptab(a, i), R.id.recyclerview, PT, want[i]);
        }
        // The last two typed keywords, 上海 then 北京, lead the patent history, newest first.
        assertTrue(SpUtils.getInstance().getStringValue("patent_history", "").startsWith("上海&#北京&#"));
    }

    /** J29/J36: a next page that fails can be asked for again from the load-more row. */
    @Test
    public void j29_j36_failedPageRetries() {
        BrandSearchResultActivity b = brandResults("有限公司");
        // Waits for a full first page of 20 before testing the next page.
        settle(() -> rows(tab(b, 0), R.id.recyclerView).size() == 20);
        TestSupport.failedPageRetries(list(tab(b, 0), R.id.recyclerView), "trademarks", 24);
        TestSupport.copies("patents", "sqrName", 9, "id", "shenqinghao");
        PatentSearchResultActivity p = patentResults("有限公司");
        settle(() -> rows(ptab(p, 0), R.id.recyclerview).size() == 20);
        TestSupport.failedPageRetries(list(ptab(p, 0), R.id.recyclerview), "patents", 21);
    }

    /** J29/J36: a blank keyword on the result screens is refused with "请输入". */
    @Test
    public void blankKeywordOnResultScreensIsRefused() {
        BrandSearchResultActivity b = brandResults("星光");
        imeSearch(b.findViewById(R.id.et_keyword), "  ");
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        // Clears toasts so the patent screen's check cannot pass on the trademark screen's toast.
        ShadowToast.reset();
        PatentSearchResultActivity p = patentResults("茶");
        imeSearch(p.findViewById(R.id.et_keyword), "");
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
    }

    /** J29/J34/J36: an empty result hides the count and shows the empty view. */
    @Test
    public void emptyResultsShowTheEmptyView() {
        // No trademark matches this keyword, so the list holds only its empty view.
        BrandSearchResultActivity b = brandResults("无此商标");
        settle(() -> hasEmptyView(list(tab(b, 0), R.id.recyclerView)));
        assertTrue(hasEmptyView(list(tab(b, 0), R.id.recyclerView)));
        // The count line is hidden rather than showing a zero count.
        assertEquals(View.GONE, tab(b, 0).getView().findViewById(R.id.tv_query_qty).getVisibility());
        PatentSearchResultActivity p = patentResults("无此专利");
        settle(() -> hasEmptyView(list(ptab(p, 0), R.id.recyclerview)));
        assertEquals(View.GONE, ptab(p, 0).getView().findViewById(R.id.search_content).getVisibility());
        ApplyPersonInfoActivity ap = Robolectric.buildActivity(ApplyPersonInfoActivity.class, conditions()).setup().get();
        imeSearch(ap.findViewById(R.id.et_keyword), "无此申请人");
        settle(() -> hasEmptyView(ap.findViewById(R.id.recycler_view)));
        assertTrue(hasEmptyView(ap.findViewById(R.id.recycler_view)));
    }

    /** J29/J34/J36: a server failure shows the message each screen gives it. */
    @Test
    public void serverFailureShowsTheScreensMessage() {
        // Removing these entries makes the stub server fail each search; the three screens show
        // different messages.
        StubServer.data().remove("trademarks");
        StubServer.data().remove("patents");
        StubServer.data().remove("applicants");
        BrandSearchResultActivity b = brandResults("星光");
        settle(() -> "服务器开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务器开小差了，请稍后再试", ShadowToast.getTextOfLatestToast());
        settle(() -> hasEmptyView(list(tab(b, 0), R.id.recyclerView)));
        assertTrue(hasEmptyView(list(tab(b, 0), R.id.recyclerView)));
        patentResults("茶");
        settle(() -> "网络开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络开小差了，请稍后再试", ShadowToast.getTextOfLatestToast());
        ApplyPersonInfoActivity ap = Robolectric.buildActivity(ApplyPersonInfoActivity.class, conditions()).setup().get();
        imeSearch(ap.findViewById(R.id.et_keyword), "星光");
        settle(() -> "服务器开小差".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务器开小差", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private static BrandSearchResultActivity brandResults(String text) {
        // setup() runs the activity through create, start and resume, so the first search starts
        // with the searchText extra.
        return Robolectric.buildActivity(BrandSearchResultActivity.class,
                new Intent().putExtra("searchText", text)).setup().get();
    }

    private static PatentSearchResultActivity patentResults(String text) {
        return Robolectric.buildActivity(PatentSearchResultActivity.class,
                new Intent().putExtra("searchText", text)).setup().get();
    }

    /**
     * Builds the picker intent: one IntClassBean per given class number, none when called without
     * arguments, under "conditions_key".
     */
    private static Intent conditions(int... classes) {
        SearchConditions sc = new SearchConditions();
        for (int c : classes) {
            IntClassBean b = new IntClassBean();
            b.setIntClass(c);
            sc.getIntClsList().add(b);
        }
        return new Intent().putExtra("conditions_key", sc);
    }

    /** Chooses classes through the class screen the form opens (J32) and hands the result back. */
    private static void pickClasses(Activity form, int... classes) {
        // The form opens the class screen for a result; that request is replayed on a real
        // ApproximateBrandCateActivity.
        form.findViewById(R.id.category_tv).performClick();
        ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
        ApproximateBrandCateActivity c = Robolectric.buildActivity(ApproximateBrandCateActivity.class, req.intent).setup().get();
        RecyclerView rv = c.findViewById(R.id.recycler_view);
        // Waits for all 46 rows so that row k is class k.
        settle(() -> rv.getAdapter().getItemCount() == 46);
        for (int k : classes) {
            clickRow(rv, k);
        }
        c.findViewById(R.id.btn_confirm).performClick();
        // Delivers the class screen's result to the form as RESULT_OK.
        shadowOf(form).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
    }

    /**
     * Types the text and fires the IME search action, then idles the looper for one 50 ms round,
     * since settle(() -> true) returns after its first check.
     */
    private static void imeSearch(EditText et, String text) {
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> true);
    }

    /**
     * Returns the first attached fragment of the given type; get() throws if none is attached.
     */
    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> type) {
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /**
     * Picks the result tab whose searchField argument equals field; the && means getArguments() is
     * read only on BrandSearchResultFragment instances.
     */
    private static BrandSearchResultFragment tab(FragmentActivity a, int field) {
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BrandSearchResultFragment
                && f.getArguments().getInt("searchField") == field).map(f -> (BrandSearchResultFragment) f).findFirst().get();
    }

    /**
     * Same as tab, but for patent tabs keyed by their queryType argument.
     */
    private static PatentSearchResultFragment ptab(FragmentActivity a, int type) {
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PatentSearchResultFragment
                && f.getArguments().getInt("queryType") == type).map(f -> (PatentSearchResultFragment) f).findFirst().get();
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private <T> List<T> rows(Fragment f, int id) {
        return rows(list(f, id));
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> rows(RecyclerView rv) {
        // Reads the adapter's data list, not the views, so rows outside the screen are counted
        // too.
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    /**
     * Joins one key per row with commas, e.g. "P2009,P2011".
     */
    private <T> String keys(Fragment f, int id, Function<T, String> key) {
        return this.<T>rows(f, id).stream().map(key).collect(Collectors.joining(","));
    }

    private <T> void expect(Fragment f, int id, Function<T, String> key, String want) {
        // Waits until the rows match and the list's parent is at rest; the assertion after it
        // reports the actual keys if the wait timed out.
        settle(() -> want.equals(keys(f, id, key)) && TestSupport.atRest((View) list(f, id).getParent()));
        assertEquals(want, keys(f, id, key));
    }

    private static String text(Object holder, int id) {
        // A holder that is not a Fragment is cast to Activity and read from its decor view.
        View root = holder instanceof Fragment ? ((Fragment) holder).getView() : ((Activity) holder).getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean hasEmptyView(RecyclerView rv) {
        // One adapter item with empty data means the single item shown is the empty view.
        return rv.getAdapter().getItemCount() == 1 && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty();
    }

    /** Opens drop-down menu `menu` and taps the row whose key is `key`. */
    @SuppressWarnings("unchecked")
    private static void filter(Activity a, int menu, int rvId, String key) {
        // Child 0 of the menu holds the tab headers; tapping header `menu` opens that menu's list.
        DropDownMenuX dm = a.findViewById(R.id.dropdown_menu);
        ((ViewGroup) dm.getChildAt(0)).getChildAt(menu).performClick();
        RecyclerView rv = menuList(a, menu, rvId);
        List<KeyCount> d = ((BaseQuickAdapter<KeyCount, ?>) rv.getAdapter()).getData();
        // indexOf gives -1 for a missing key, which fails with the key in the message.
        int pos = d.stream().map(KeyCount::getKey).collect(Collectors.toList()).indexOf(key);
        assertTrue("no menu row " + key, pos >= 0);
        clickRow(rv, pos);
    }

    private static RecyclerView menuList(Activity a, int menu, int rvId) {
        // Child 1 of the menu holds the popup content; its last child has one page per menu, in
        // header order.
        ViewGroup box = (ViewGroup) ((DropDownMenuX) a.findViewById(R.id.dropdown_menu)).getChildAt(1);
        return ((ViewGroup) box.getChildAt(box.getChildCount() - 1)).getChildAt(menu).findViewById(rvId);
    }

    /** Taps row pos once it is laid out; a negative pos (-1-p) only brings row p on screen. */
    private static void clickRow(RecyclerView rv, int pos) {
        // A negative pos maps to row -1 - pos, e.g. -2 → 1 and -10 → 9; such rows are only
        // scrolled into view.
        int p = pos < 0 ? -1 - pos : pos;
        rv.scrollToPosition(p);
        // A view holder exists only once the row is laid out after the scroll.
        settle(() -> rv.findViewHolderForAdapterPosition(p) != null);
        if (pos >= 0) {
            rv.findViewHolderForAdapterPosition(p).itemView.performClick();
            settle(() -> true);
        }
    }

    /** Runs the main looper with its clock moving until the condition holds or 10 s pass. */
    private static void settle(BooleanSupplier cond) {
        // The deadline is wall-clock time, 10 s from now; if the condition never holds, settle
        // returns without failing and the caller's assertion reports it.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Each round advances the main looper's clock by 50 ms and runs what falls due, so
            // delayed posts and timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                // A short real sleep lets work on other threads progress before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt stops the wait by failing the test.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
