/*
 * Builds a trademark similarity search: the user picks a search type, similarity conditions and a
 * status, enters a name, and opens picker screens for classes, similar groups and applicants. One
 * SearchConditions object holds the state. setData pushes it into the views at start, each picker
 * gets it in a bundle, and onActivityResult takes back the copy the picker returns. Condition and
 * status chips keep their selection on the ConfigBean items and redraw their whole flow layout
 * after each tap. query validates locally and passes a parameter map to the presenter's check,
 * then checkSuccess either returns the conditions to the caller or opens the results screen.
 */
package com.selmebex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selmebex.app.R;
import com.selmebex.app.bean.ApplicantInfo;
import com.selmebex.app.bean.ApplyInfo;
import com.selmebex.app.bean.ChildBean;
import com.selmebex.app.bean.IntClassBean;
import com.selmebex.app.bean.SearchConditions;
import com.selmebex.app.config.ConfigBean;
import com.selmebex.app.config.ConfigIndex;
import com.selmebex.app.mvp.present.ApproximateRetrievalPresent;
import com.selmebex.app.mvp.view.ApproximateRetrievalView;
import com.selmebex.app.util.KeyBoardUtils;
import com.selmebex.app.view.MyRadioGroup;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.GsonUtils;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*介绍
近似查询的Activity
 */
public class ApproximateRetrievalActivity extends MvpActivity<ApproximateRetrievalView, ApproximateRetrievalPresent> implements ApproximateRetrievalView, View.OnClickListener {
    /**
     * Condition chips for the current search type, replaced whenever the type changes; each bean's
     * select flag is the chip's state, and getCircaCondition reads it back.
     */
    private List<ConfigBean> circaConditionList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approximate_retrieval;
    } // 获取布局ID

    /**
     * Request codes that tell the three picker screens apart in onActivityResult.
     */
    public static final int REQUEST_CODE_APPLICANT = 10001;

    public static final int REQUEST_CODE_CATEGORY = 10002;

    public static final int REQUEST_CODE_SIMILAR_GROUPS = 10003;

    /**
     * Key for SearchConditions in the extras sent to pickers, in their results, and in this
     * screen's own result or next-screen bundle.
     */
    public static final String CONDITIONS_KEY = "conditions_key";

    /**
     * Status chips loaded from ConfigIndex; as with the condition list, selection is stored on the
     * beans themselves.
     */
    private List<ConfigBean> statusList;

    private TextView apply_tv, category_tv, similar_tv, tips_tv;

    private EditText name_et;

    private FlowLayout circaCondition_flow, statue_flow;

    private MyRadioGroup radioGroup;

    private SearchConditions searchConditions;
    /**
     * Read from the launching extras; when true, a successful check hands the conditions back to
     * the caller instead of opening the results screen.
     */
    private boolean isForResult;


    @Override
    protected void initView(Bundle savedInstanceState) {
        statusList = ConfigIndex.getBrandStatus();

        statue_flow = findViewById(R.id.statue_flow);
        name_et = findViewById(R.id.name_et);
        tips_tv = findViewById(R.id.tips_tv);
        category_tv = findViewById(R.id.category_tv);
        category_tv.setOnClickListener(this);

        similar_tv = findViewById(R.id.similar_tv);
        similar_tv.setOnClickListener(this);

        apply_tv = findViewById(R.id.apply_tv);
        apply_tv.setOnClickListener(this);

        findViewById(R.id.reset_tv).setOnClickListener(this);

        findViewById(R.id.query_tv).setOnClickListener(this);

        radioGroup = findViewById(R.id.radioGroup);
        RadioButton hz_rb = findViewById(R.id.hz_rb);
        RadioButton py_rb = findViewById(R.id.py_rb);
        RadioButton yw_rb = findViewById(R.id.yw_rb);
        RadioButton sz_rb = findViewById(R.id.sz_rb);
        // The default mode is checked before the change listener is attached below, so this first
        // check does not run the handler.
        hz_rb.setSelected(true);
        radioGroup.check(R.id.hz_rb);
        // Each of the five modes stores its code, 1 to 5, as the search type. It rebuilds the
        // condition chips for that type with all of them selected, clears the name and shows that
        // mode's input hint.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.hz_rb) {
                MyLog.d("====radioGroup=======");
                searchConditions.setSearchType(new ConfigBean("汉字", "1"));
                reloadCircaConditions();
                name_et.setText("");
                tips_tv.setText("* 注意：汉字查询时仅限输入汉字，且不包含空格");
            } else if (checkedId == R.id.py_rb) {
                searchConditions.setSearchType(new ConfigBean("拼音", "2"));
                reloadCircaConditions();
                name_et.setText("");
                tips_tv.setText("* 注意：拼音查询时仅限输入拼音，每个字的拼音之间加空格；例如：lan xing yu。");
            } else if (checkedId == R.id.yw_rb) {
                searchConditions.setSearchType(new ConfigBean("英文", "3"));
                reloadCircaConditions();
                name_et.setText("");
                tips_tv.setText("* 注意：英文查询时仅限输入3个或以上英文字母，（支持‘&’或‘.’小数点等符号），3个以下英文字母请选择字头查询。");

            } else if (checkedId == R.id.sz_rb) {
                searchConditions.setSearchType(new ConfigBean("数字", "4"));
                reloadCircaConditions();
                name_et.setText("");
                tips_tv.setText("* 注意：数字查询时仅限输入阿拉伯数字");

            } else if (checkedId == R.id.zt_rb) {
                searchConditions.setSearchType(new ConfigBean("字头", "5"));
                reloadCircaConditions();
                name_et.setText("");
                tips_tv.setText("* 注意：字头查询时仅限输入1个或2个英文字母，3个以上英文字母请选择英文查询。");

            }
        });
        circaCondition_flow = findViewById(R.id.circaCondition_flow);


        // The keyboard's search key triggers query. Blank or whitespace-only text is consumed by
        // returning true, without searching. Otherwise the keyboard is closed and query runs 300
        // ms later. Other actions return false so default handling continues.
        name_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(name_et.getText().toString().trim())) {
                    return true;
                }
                KeyBoardUtils.closeKeyboard(name_et, ApproximateRetrievalActivity.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        query(); //跳转结果页面
                    }
                }, 300);
                return true;
            }
            return false;
        });
        KeyBoardUtils.hideSoftKeyboard(ApproximateRetrievalActivity.this, name_et);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras may carry earlier conditions and the isForResult flag. Without saved conditions,
        // a fresh object with search type code 1 is used, so later code that reads the search type
        // finds one.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchConditions = (SearchConditions) bundle.getSerializable(CONDITIONS_KEY);
            isForResult = bundle.getBoolean("isForResult");
        }
        if (searchConditions == null) {
            searchConditions = new SearchConditions();
            searchConditions.setSearchType(new ConfigBean("汉字", "1"));
        }
        setData();
    }

    /**
     * Pushes every part of searchConditions into the views. The search type is applied before the
     * condition chips because setCircaConditionView builds its list from the type code. The name
     * is set last, so if checking the type runs the change handler, which clears the name field,
     * the restored name is not wiped.
     */
    private void setData() {
        if (searchConditions == null) {
            return;
        }
        selectClassification(searchConditions.getIntClsList());
        setSimilarGroups(searchConditions.getSimilarGroups());
        setApplication(searchConditions.getApplicantInfos());
        setStatusView(searchConditions.getTmStatus());
        setSearchType(searchConditions.getSearchType());
        setCircaConditionView(searchConditions.getCircaCondition());
        name_et.setText(searchConditions.getTmName());
    }


    /**
     * Maps codes 1 to 5 back to the matching radio button; any other code leaves the current check
     * as it is. Checking a different button runs the change listener set in initView.
     */
    private void setSearchType(ConfigBean searchType) {
        if (searchType == null) {
            return;
        }
        if (TextUtils.equals(searchType.getCode(), "1")) {
            radioGroup.check(R.id.hz_rb);
        } else if (TextUtils.equals(searchType.getCode(), "2")) {
            radioGroup.check(R.id.py_rb);
        } else if (TextUtils.equals(searchType.getCode(), "3")) {
            radioGroup.check(R.id.yw_rb);
        } else if (TextUtils.equals(searchType.getCode(), "4")) {
            radioGroup.check(R.id.sz_rb);
        } else if (TextUtils.equals(searchType.getCode(), "5")) {
            radioGroup.check(R.id.zt_rb);
        }
    }

    /**
     * Empty or missing saved status falls back to the first entry of statusList. Otherwise every
     * entry whose code matches a saved status is marked, so several can start selected.
     */
    private void setStatusView(List<ConfigBean> tmStatus) {
        if (tmStatus == null || tmStatus.isEmpty()) {
            //默认第一个选中
            statusList.get(0).setSelect(true);
        } else {
            for (ConfigBean select : tmStatus) {
                for (ConfigBean item : statusList) {
                    if (TextUtils.equals(select.getCode(), item.getCode())) {
                        item.setSelect(true);
                    }
                }
            }
        }
        initBrandStatusView();
    }

    /**
     * Rebuilds every status chip from statusList each time, so the views always mirror the bean
     * flags.
     */
    private void initBrandStatusView() {
        statue_flow.removeAllViews();
        for (ConfigBean item : statusList) {
            final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_radiogroup_rb, null);
            textView.setText(item.getName());
            textView.setSelected(item.isSelect());
            textView.setTag(item);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigBean configBean = (ConfigBean) textView.getTag();
                    MyLog.d("========>:" + configBean.getName());
                    // A tap toggles the tapped status and clears every other one, so after any tap
                    // at most one status is selected. For example, with A selected, tapping B
                    // leaves only B, and tapping B again leaves none. The result is saved into
                    // searchConditions at once, then the chips are redrawn.
                    for (ConfigBean entry : statusList) {
                        if (entry.getCode().equals(configBean.getCode())) {
                            if (entry.isSelect()) {
                                entry.setSelect(false);
                            } else {
                                entry.setSelect(true);
                            }
                        } else {
                            entry.setSelect(false);
                        }
                    }
                    searchConditions.setTmStatus(getTmStatus());
                    initBrandStatusView();
                }
            });
            statue_flow.addView(textView);
        }
    }

    /**
     * Collects the selected statuses in statusList order.
     */
    private List<ConfigBean> getTmStatus() {
        List<ConfigBean> list = new ArrayList<>();
        for (ConfigBean item : statusList) {
            if (item.isSelect()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Reloads the list for the current type, which selects every item. It then deselects items
     * whose getRes value is absent from the saved conditions. An empty or null saved list leaves
     * all items selected; for example, saved [A, C] over [A, B, C] leaves only B unselected.
     */
    private void setCircaConditionView(List<ConfigBean> circaCondition) {
        MyLog.d("====setCircaConditionView=======");
        getCircaConditionList(searchConditions.getSearchType().getCode());
        if (circaCondition == null || circaCondition.isEmpty()) {
        } else {
            for (ConfigBean item : circaConditionList) {
                if (!isFind(circaCondition, item)) {
                    item.setSelect(false);
                }
            }
        }
        initCircaConditionView();
    }

    /**
     * True when any saved condition has the same getRes value as item; a null list gives false.
     */
    private boolean isFind(List<ConfigBean> circaCondition, ConfigBean item) {
        if (circaCondition != null) {
            for (ConfigBean v : circaCondition) {
                if (v.getRes() == item.getRes()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used by the radio handler: a type change drops the previous chip state and starts with every
     * condition of the new type selected.
     */
    private void reloadCircaConditions() {
        getCircaConditionList(searchConditions.getSearchType().getCode());
        initCircaConditionView();
    }

    private void initCircaConditionView() {
        circaCondition_flow.removeAllViews();
        for (ConfigBean item : circaConditionList) {
            MyLog.d("====item====" + item.isSelect());
            MyLog.d("========>:" + item.getName());
            final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_flowlayout_tv, null);
            textView.setText(item.getName());
            textView.setSelected(item.isSelect());
            textView.setTag(item);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigBean configBean = (ConfigBean) textView.getTag();
                    MyLog.d("========>:" + configBean.getName());
                    // Unlike status chips, condition chips toggle on their own, so any number may
                    // be selected; only entries with the tapped code flip. The selection is not
                    // written to searchConditions here; query copies it in through
                    // getCircaCondition.
                    for (ConfigBean entry : circaConditionList) {
                        if (entry.getCode().equals(configBean.getCode())) {
                            if (entry.isSelect()) {
                                entry.setSelect(false);
                            } else {
                                entry.setSelect(true);
                            }
                        }
                    }
                    initCircaConditionView();
                }
            });
            circaCondition_flow.addView(textView);
        }
    }

    /**
     * Selected conditions in list order; an empty result makes query refuse to search.
     */
    private List<ConfigBean> getCircaCondition() {
        List<ConfigBean> list = new ArrayList<>();
        for (ConfigBean item : circaConditionList) {
            if (item.isSelect()) {
                list.add(item);
            }
        }
        return list;
    }


    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View v) {
        // Each picker screen gets the current searchConditions and replies through
        // onActivityResult with its own request code.
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.category_tv) {
            //商标分类
            bundle.putSerializable(CONDITIONS_KEY, searchConditions);
            IntentUtil.startActivityForResult(this, ApproximateBrandCateActivity.class, bundle, REQUEST_CODE_CATEGORY);
        } else if (v.getId() == R.id.similar_tv) {
            //类似群组
            List<IntClassBean> list = searchConditions.getIntClsList();
            // Similar groups depend on classes, so this picker does not open until at least one
            // class is chosen.
            if (list == null || list.isEmpty()) {
                ToastUtil.toastShort("请先选择商标分类");
                return;
            }
            bundle.putSerializable(CONDITIONS_KEY, searchConditions);
            IntentUtil.startActivityForResult(this, ApproximateSimilarGroupsActivity.class, bundle, REQUEST_CODE_SIMILAR_GROUPS);
        } else if (v.getId() == R.id.apply_tv) {
            //申请人
            bundle.putSerializable(CONDITIONS_KEY, searchConditions);
            IntentUtil.startActivityForResult(this, ApplyPersonInfoActivity.class, bundle, REQUEST_CODE_APPLICANT);
        } else if (v.getId() == R.id.reset_tv) {
            resetAll();
        } else if (v.getId() == R.id.query_tv) {
            query();
        }

    }

    /**
     * Shows classes as two-digit numbers followed by semicolons, padding numbers below 10 with a
     * zero; classes 5 and 25 give "05;25;". Empty or null input clears the text and clears the
     * list held by searchConditions in place.
     */
    public void selectClassification(List<IntClassBean> bean) {
        if (bean == null || bean.isEmpty()) {
            category_tv.setText("");
            searchConditions.getIntClsList().clear();
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (IntClassBean intClassBean : bean) {
            if (intClassBean.getIntClass() < 10) {
                stringBuilder.append("0");
                stringBuilder.append(intClassBean.getIntClass());
                stringBuilder.append(";");
            } else {
                stringBuilder.append(intClassBean.getIntClass());
                stringBuilder.append(";");
            }
        }
        searchConditions.setIntClsList(bean);
        category_tv.setText(stringBuilder.toString());
    }

    /**
     * Shows group codes each followed by a semicolon, so codes A and B give "A;B;", and stores the
     * list. Empty or null input clears the text and the held list.
     */
    public void setSimilarGroups(List<ChildBean> bean) {
        if (bean == null || bean.isEmpty()) {
            similar_tv.setText("");
            searchConditions.getSimilarGroups().clear();
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (ChildBean childBean : bean) {
            stringBuilder.append(childBean.getCode()).append(";");
        }
        searchConditions.setSimilarGroups(bean);
        similar_tv.setText(stringBuilder.toString());
    }

    /**
     * Names of four or more characters are cut to their first three plus "...". A five-character
     * name ABCDE shows as "ABC...;" while ABC shows as "ABC;". Empty or null input clears the text
     * and the held list.
     */
    public void setApplication(List<ApplicantInfo> bean) {
        if (bean == null || bean.isEmpty()) {
            apply_tv.setText("");
            searchConditions.getApplicantInfos().clear();
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (ApplicantInfo applicant : bean) {
            if (applicant.getAppNameCn().length() >= 4) {
                stringBuilder.append(applicant.getAppNameCn().substring(0, 3)).append("...;");
            } else {
                stringBuilder.append(applicant.getAppNameCn()).append(";");
            }

        }
        searchConditions.setApplicantInfos(bean);
        apply_tv.setText(stringBuilder.toString());
    }

    /**
     * Starts from a fresh SearchConditions and clears the name and the three picker texts. It
     * returns the statuses to only the first entry selected and checks hz_rb. It then rebuilds the
     * condition chips against the new, empty saved list, so every condition of the current type
     * ends up selected.
     */
    private void resetAll() {
        name_et.setText("");
        category_tv.setText("");
        similar_tv.setText("");
        apply_tv.setText("");
        searchConditions = new SearchConditions();

        for (ConfigBean conf : statusList) {
            conf.setSelect(false);
        }
        statusList.get(0).setSelect(true);
        initBrandStatusView();

        radioGroup.check(R.id.hz_rb);
        setCircaConditionView(searchConditions.getCircaCondition());
    }

    /**
     * The checks run in this order: class, then conditions, then name. The selected chips are
     * copied into searchConditions before the condition check, because getCircaConditionCodes
     * reads from searchConditions and not from the chips.
     */
    private void query() {
        if (getIntClsList().isEmpty()) {
            ToastUtil.toastShort("请先选择商标分类");
            return;
        }

        searchConditions.setCircaCondition(getCircaCondition());
        if (getCircaConditionCodes().isEmpty()) {
            ToastUtil.toastShort("请选择近似条件");
            return;
        }

        // Only an empty name is rejected here; the keyboard search action in initView also rejects
        // whitespace-only text before it calls query.
        String tmName = name_et.getText().toString();
        if (TextUtils.isEmpty(tmName)) {
            ToastUtil.toastShort("请输入商标名称");
            return;
        }
        searchConditions.setTmName(tmName);
        // The presenter check runs only after the class, condition and name checks above have all
        // passed.
        circaSearchCheck();
    }

    /**
     * Picks the condition list for type codes 1 to 5; any other code keeps whatever list was
     * assigned before. Every item is then marked selected, which is why a new type starts with all
     * its conditions on.
     */
    private void getCircaConditionList(String code) {
        switch (code) {
            case "1":
                circaConditionList = ConfigIndex.circaConditionList1();
                break;
            case "2":
                circaConditionList = ConfigIndex.circaConditionList2();
                break;
            case "3":
                circaConditionList = ConfigIndex.circaConditionList3();
                break;
            case "4":
                circaConditionList = ConfigIndex.circaConditionList4();
                break;
            case "5":
                circaConditionList = ConfigIndex.circaConditionList5();
                break;
        }
        for (ConfigBean item : circaConditionList) {
            item.setSelect(true);
        }
    }

    @Override
    public ApproximateRetrievalPresent createPresent() {
        return new ApproximateRetrievalPresent();
    }

    /**
     * Builds the request from searchConditions, turning beans into plain values: class numbers,
     * group codes, condition codes, applicant name and address pairs, one status code and the type
     * code. The paging values go in as strings. The outcome comes back through checkSuccess or
     * checkFailed below.
     */
    private void circaSearchCheck() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tmName", searchConditions.getTmName());//商标名称
        map.put("circaConditionList", getCircaConditionCodes());//近似条件
        map.put("goodsCnNameList", getSimilar());//类似群组
        map.put("intClsList", getIntClsList());
        map.put("tidList", getApplicantInfos());
        map.put("trademarkStatus", getStatus());
        map.put("searchType", getSearchType());
        map.put("pageSize", "2");
        map.put("pageNum", "1");
        getPresent().circaSearchCheck(this, map, true);
    }

    //查询校验成功后跳转
    @Override
    public void checkSuccess() {
        // In result mode, the launching intent is reused to carry the conditions back with
        // RESULT_OK. Otherwise the results screen opens with the name, the conditions and fixed
        // seniorType and selectIndex values. In both cases this screen then finishes.
        if (isForResult) {
            MyLog.d("======>:" + GsonUtils.toJson(searchConditions));
            Intent intent = getIntent();
            intent.putExtra(CONDITIONS_KEY, searchConditions);
            setResult(RESULT_OK, intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("searchText", searchConditions.getTmName());
            bundle.putSerializable(CONDITIONS_KEY, searchConditions);
            bundle.putInt("seniorType", 1);
            bundle.putInt("selectIndex", 1);
            IntentUtil.startActivity(this, BrandSearchResultActivity.class, bundle);
        }
        finish();
    }

    //查询校验失败后验证失败信息
    @Override
    public void checkFailed(String msg) {
        // Shows the failure message; the inputs stay as they are, so the user can change them and
        // query again.
        ToastUtil.toastShort(msg);
    }

    /**
     * This helper and the ones below each turn part of searchConditions into a plain value for the
     * request map. Each returns an empty result when searchConditions or that part is null.
     */
    private List<Integer> getIntClsList() {
        List<Integer> list = new ArrayList<>();
        if (searchConditions != null && searchConditions.getIntClsList() != null) {
            for (IntClassBean bean : searchConditions.getIntClsList()) {
                list.add(bean.getIntClass());
            }
        }
        return list;
    }

    private List<String> getSimilar() {
        List<String> list = new ArrayList<>();
        if (searchConditions != null && searchConditions.getSimilarGroups() != null) {
            for (ChildBean bean : searchConditions.getSimilarGroups()) {
                list.add(bean.getCode());
            }
        }
        return list;
    }

    private List<String> getCircaConditionCodes() {
        List<String> list = new ArrayList<>();
        if (searchConditions != null && searchConditions.getCircaCondition() != null) {
            for (ConfigBean conf : searchConditions.getCircaCondition()) {
                list.add(conf.getCode());
            }
        }
        return list;
    }

    /**
     * Sends only the first selected status code. An empty selection, or a first code equal to
     * "全部", gives an empty string. Tapping keeps at most one status selected, but restored
     * conditions may hold several, and then only the first counts.
     */
    private String getStatus() {
        if (searchConditions != null && searchConditions.getTmStatus() != null) {
            List<ConfigBean> list = searchConditions.getTmStatus();
            if (list.isEmpty()) {
                return "";
            }
            if (TextUtils.equals("全部", list.get(0).getCode())) {
                return "";
            }
            return list.get(0).getCode();
        }
        return "";
    }


    /**
     * Builds one ApplyInfo per applicant from getAppNameCn and getAppAddrCn, keeping the applicant
     * order.
     */
    private List<ApplyInfo> getApplicantInfos() {
        List<ApplyInfo> list = new ArrayList<>();
        if (searchConditions != null && searchConditions.getApplicantInfos() != null) {
            for (ApplicantInfo bean : searchConditions.getApplicantInfos()) {
                ApplyInfo applyInfo = new ApplyInfo();
                applyInfo.setApplyName(bean.getAppNameCn());
                applyInfo.setAppAddr(bean.getAppAddrCn());
                list.add(applyInfo);
            }
        }
        return list;
    }

    private String getSearchType() {
        if (searchConditions != null && searchConditions.getSearchType() != null) {
            return searchConditions.getSearchType().getCode();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        // On RESULT_OK, each branch replaces searchConditions with the whole object the picker
        // returned, not only the part that picker shows. Results with any other code are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_APPLICANT && resultCode == RESULT_OK) {
            //申请人
            searchConditions = (SearchConditions) data.getSerializableExtra(CONDITIONS_KEY);
            if (searchConditions == null) {
                return;
            }
            setApplication(searchConditions.getApplicantInfos());
        } else if (requestCode == REQUEST_CODE_CATEGORY && resultCode == RESULT_OK) {
            //商标分类

            searchConditions = (SearchConditions) data.getSerializableExtra(CONDITIONS_KEY);
            if (searchConditions == null) {
                return;
            }
            selectClassification(searchConditions.getIntClsList());
            // New classes can leave chosen similar groups without a class, so groups that match no
            // remaining class are dropped before the group text is refreshed.
            deleteSimilarGroups();
            setSimilarGroups(searchConditions.getSimilarGroups());
        } else if (requestCode == REQUEST_CODE_SIMILAR_GROUPS && resultCode == RESULT_OK) {
            //类似群组
            searchConditions = (SearchConditions) data.getSerializableExtra(CONDITIONS_KEY);
            if (searchConditions == null) {
                return;
            }
            setSimilarGroups(searchConditions.getSimilarGroups());
        }
    }

    /**
     * Walks backwards so that removing index i does not shift entries still to be visited;
     * removing index 2 of 4 leaves indices 0 and 1 where they were.
     */
    private void deleteSimilarGroups() {
        List<ChildBean> list = searchConditions.getSimilarGroups();
        for (int i = list.size() - 1; i >= 0; i--) {
            ChildBean sim = list.get(i);
            if (!isInClasses(sim, searchConditions.getIntClsList())) {
                list.remove(i);
            }
        }
    }

    /**
     * Matches a group to a class by comparing the class number, as text, with the group's
     * getGroupCode; class 25 becomes "25". With no classes, no group matches, so
     * deleteSimilarGroups removes them all.
     */
    private boolean isInClasses(ChildBean sim, List<IntClassBean> intClsList) {
        if (intClsList == null || intClsList.isEmpty()) {
            return false;
        }
        for (IntClassBean bean : intClsList) {
            if (TextUtils.equals(bean.getIntClass() + "", sim.getGroupCode())) {
                return true;
            }
        }
        return false;

    }
}
