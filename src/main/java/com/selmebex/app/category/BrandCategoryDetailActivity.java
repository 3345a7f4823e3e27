/*
 * Shows the detail of one class: a header with its number, name, notes and remark, an expandable
 * list of its similar groups, and a footer where a phone number can be left. initData reads the
 * class number and name from the launch extras, getNetData asks BrandCategoryDetailPresent for
 * that class, and getIntClassDetailSuccess fills the header and builds the list adapter. The
 * header button and each group's scan action both open MainActivity with a one-entry CategoryInfo
 * list, and the footer sends a checked phone number through the presenter.
 */
package com.selmebex.app.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selmebex.app.MainActivity;
import com.selmebex.app.R;
import com.selmebex.app.adapters.ExpandableListviewAdapter;
import com.selmebex.app.bean.CategoryInfo;
import com.selmebex.app.bean.IntClassDetail;
import com.selmebex.app.bean.SimilarGroupBean;
import com.selmebex.app.mvp.present.BrandCategoryDetailPresent;
import com.selmebex.app.mvp.view.BrandCategoryDetailView;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandCategoryDetailActivity extends MvpActivity<BrandCategoryDetailView, BrandCategoryDetailPresent> implements BrandCategoryDetailView {
    private ExpandableListView listView;
    private ExpandableListviewAdapter adapter;
    /**
     * Only ever appended to, never cleared, so each successful response adds its groups after
     * those of any earlier one.
     */
    private final List<SimilarGroupBean> childs = new ArrayList<>();
    private TextView intClassTv;
    private TextView intClassNameTv;
    private TextView notesTv;
    private TextView remarkTv;

    /**
     * Read from the extras in initData and used by getNetData and by both MainActivity launches,
     * so initData must run before them; without extras it stays 0.
     */
    private int intClass;
    private String intClassName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_detail;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.expandable_list);
        listView.setGroupIndicator(null);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_activity_category_detail_header, null);
        intClassTv = headerView.findViewById(R.id.tv_int_class);
        intClassNameTv = headerView.findViewById(R.id.tv_int_class_name);
        notesTv = headerView.findViewById(R.id.notes);
        remarkTv = headerView.findViewById(R.id.remark);
        headerView.findViewById(R.id.rl_empire).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // The same class number fills both the code and the id of the single CategoryInfo;
                // the list is an ArrayList so it can be put as a Serializable extra.
                ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
                CategoryInfo info = new CategoryInfo();
                info.setCode(intClass);
                info.setId(intClass);
                info.setShort_name(intClassName);
                categoryInfos.add(info);

                Bundle bundle = new Bundle();
                bundle.putInt("index", 2);
                bundle.putString("from", "category");
                // An empty similar value here, where the scan action below passes the tapped
                // group's similarGroup.
                bundle.putString("similar", "");
                bundle.putSerializable("categoryInfos", categoryInfos);
                IntentUtil.startActivity(BrandCategoryDetailActivity.this, MainActivity.class, bundle);
            }
        });

        listView.addHeaderView(headerView);

        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_activity_category_detail_footer, null);
        // Declared final so the click listener below can read it.
        final EditText phoneEt = footerView.findViewById(R.id.et_phone);
        TextView tvLeave = footerView.findViewById(R.id.tv_leave);
        tvLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString();
                // An invalid number shows a toast and returns, so leavePhone only runs with
                // numbers that PhoneUtils.isMobile accepts.
                if (!PhoneUtils.isMobile(phone)) {
                    ToastUtil.toastShort("请输入正确的手机号");
                    return;
                }
                leavePhone(phone);

            }
        });
        listView.addFooterView(footerView);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key falls back to class 1; if there are no extras at all, both fields keep
            // their defaults, 0 and null.
            intClass = bundle.getInt("intClass", 1);
            intClassName = bundle.getString("intClassName");
        }

    }

    @Override
    public void getNetData() {
        getPresent().getIntClassDetail(this, intClass);
    }

    @Override
    public BrandCategoryDetailPresent createPresent() {
        return new BrandCategoryDetailPresent();
    }

    @Override
    public void getIntClassDetailSuccess(IntClassDetail response) {
        // A null response leaves the header and the list as they were.
        if (response == null) {
            return;
        }

        // Adds a leading zero below 10: class 5 shows as 第05类, and class 12 as 第12类.
        if (response.getIntClass() < 10) {
            intClassTv.setText("第0" + AppUtil.isNullString(response.getIntClass() + "")  + "类");
        } else {
            intClassTv.setText("第" + AppUtil.isNullString(response.getIntClass() + "") + "类");
        }

        intClassNameTv.setText(response.getIntClassName());
        notesTv.setText(response.getNotes());
        remarkTv.setText(response.getRemark());

        List<SimilarGroupBean> lists = response.getList();

        // Only a non-null list is added to childs; the adapter below still receives the response
        // list itself as its first data argument.
        if(response.getList()!=null){
            childs.addAll(lists);
        }

        // A new adapter is built on every success and replaces the previous one on the list view.
        adapter = new ExpandableListviewAdapter(this, lists, childs);
        //ExpandableListVIew对象设置数据适配器
        listView.setAdapter(adapter);

        // collapse closes the given group in the list view; scan opens MainActivity with the same
        // extras as the header button, except that it passes the group's similar value.
        adapter.setAction(new ExpandableListviewAdapter.OnClickAction() {
            @Override
            public void collapse(int groupPosition) {
                listView.collapseGroup(groupPosition);
            }

            @Override
            public void scan(SimilarGroupBean data) {
                ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
                CategoryInfo info = new CategoryInfo();
                info.setCode(intClass);
                info.setId(intClass);
                info.setShort_name(intClassName);
                categoryInfos.add(info);
                String similarGroup = data.getSimilarGroup();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 2);
                bundle.putString("from", "category");
                bundle.putString("similar", similarGroup);
                bundle.putSerializable("categoryInfos", categoryInfos);
                IntentUtil.startActivity(BrandCategoryDetailActivity.this, MainActivity.class, bundle);
            }
        });

    }

    /**
     * Sends fixed request fields plus the mobile number; its only caller is the footer click,
     * after the number has passed validation.
     */
    private void leavePhone(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", mobile);
        params.put("info_type", "1.00");
        params.put("channel", "94");
        params.put("endpoint", "23");
        getPresent().leavePhone(this, params);
    }

}
