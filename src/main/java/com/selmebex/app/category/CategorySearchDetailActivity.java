/*
 * Shows the result of a category search as an expandable list, with a phone-number footer below
 * it. initData reads the search text from the intent extras, and loadData sends it to the
 * presenter as a fixed first-page request. getSearchIntClassDetail takes the response and either
 * shows the empty view or builds the groups. Before handing the groups to the adapter, it inserts
 * an extra first child in each group, built from that group's notes and remark. The footer's
 * button checks the typed number and passes it to the presenter through leavePhone.
 */
package com.selmebex.app.category;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.adapters.ExpandableListviewAdapterX;
import com.selmebex.app.bean.IntClassDetail;
import com.selmebex.app.bean.SimilarGroupBean;
import com.selmebex.app.mvp.present.CategorySearchDetailPresent;
import com.selmebex.app.mvp.view.CategorySearchDetailView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorySearchDetailActivity extends MvpActivity<CategorySearchDetailView, CategorySearchDetailPresent> implements CategorySearchDetailView {


    /**
     * Created anew inside getSearchIntClassDetail each time a non-empty result arrives.
     */
    private ExpandableListviewAdapterX adapterX;
    private View emptyView;
    private View footView;
    private TextView numTv;
    private ExpandableListView listView;


    /**
     * Top-level groups from the latest response; the adapter receives this list together with
     * childs.
     */
    List<SimilarGroupBean> groupBeanList;
    /**
     * One child list per group, appended in group order, so entry j is read next to groupBeanList
     * entry j.
     */
    List<List<SimilarGroupBean>> childs = new ArrayList<>();
    private String searchText;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_search_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        numTv = findViewById(R.id.num_tv);
        listView = findViewById(R.id.lv_content);
        // Passing null removes the list's built-in expand/collapse indicator drawn beside each
        // group.
        listView.setGroupIndicator(null);



        // Inflated with no parent, so the root's XML layout params are not applied here; the
        // footer is only attached to the list once results arrive.
        footView = LayoutInflater.from(this)
                .inflate(R.layout.view_categroy_footview, null);
        EditText phone_et = footView.findViewById(R.id.et_content);
        TextView action_tv = footView.findViewById(R.id.action_tv);
        action_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone_et.getText().toString();
                // An invalid number shows a toast and returns, so no request is sent; what counts
                // as valid is decided by PhoneUtils.isMobile.
                if (!PhoneUtils.isMobile(phone)) {
                    ToastUtil.toastShort("请输入正确的手机号");
                    return;
                }
                leavePhone(phone);
            }
        });

        emptyView = findViewById(R.id.no_data_view);


    }




    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Without extras searchText stays null, and loadData then puts a null value under
            // "searchText".
            searchText = bundle.getString("searchText");
        }


    }

    @Override
    public void getNetData() {
        loadData(true);
    }




    /**
     * Always asks for page 1 with 45 items, with every value passed as a string.
     */
    public void loadData(boolean isRefresh) {


        Map<String, String> params = new ArrayMap<>();
        params.put("pageSize", "45");
        params.put("page", "1");
        params.put("searchText", searchText);
        getPresent().getSearchIntClassDetail(this, params);
    }

    @Override
    public CategorySearchDetailPresent createPresent() {
        return new CategorySearchDetailPresent();
    }



    @Override
    public void getSearchIntClassDetail(IntClassDetail data) {

        // A null response and an empty list get the same treatment: the count is hidden, the empty
        // view is shown, and nothing is added to the list.
        if (data == null){
            numTv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return ;
        }

        if (data.getList() == null || data.getList().isEmpty()){
            numTv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return ;
        }
        numTv.setVisibility(View.VISIBLE);

        groupBeanList = data.getList();
        // Shows the number of groups, not children; three groups display "3".
        numTv.setText(groupBeanList.size()+"");

        int groupCount = groupBeanList.size();
        // Each group's child list is modified in place: a new bean holding the group's notes (as
        // explain) and remark goes in at index 0. For example, children [a, b] become [header, a,
        // b].
        for (int j = 0; j < groupCount; j++) {
            List<SimilarGroupBean> childdata = groupBeanList.get(j).getList();
            SimilarGroupBean similarGroupBean = new SimilarGroupBean();
            similarGroupBean.setExplain(groupBeanList.get(j).getNotes());
            similarGroupBean.setRemark(groupBeanList.get(j).getRemark());
            childdata.add(0, similarGroupBean);
            childs.add(childdata);
        }

        //初始化适配器
        adapterX = new ExpandableListviewAdapterX(this, groupBeanList, childs);
        // The footer is added before setAdapter, which older Android versions require for list
        // footers.
        listView.addFooterView(footView);
        listView.setAdapter(adapterX);
        // The adapter reports a group position through this callback, and that group is collapsed
        // in the list.
        adapterX.setAction(new ExpandableListviewAdapterX.OnClickAction() {
            @Override
            public void collapse(int position) {
                listView.collapseGroup(position);
            }
        });






    }

    /**
     * Sends the number with a set of fixed request fields; only "mobile" changes between calls.
     */
    private void leavePhone(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        params.put("info_type", "1.00");
        params.put("channel", "94");
        params.put("endpoint", "23");
        getPresent().leavePhone(this, params);
    }
}
