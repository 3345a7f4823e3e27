/*
 * Collects one of three trademark search terms (name, registration number or applicant) and opens
 * AddBrandSearchActivity with it. initView binds the three text fields and three add buttons and
 * makes the fragment their single click listener. onClick then chooses the field by which button
 * was tapped. The Bundle carries the typed text as searchText and the choice as selectIndex 0, 1
 * or 2, in the same order as the fields.
 */
package com.selmebex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.activities.AddBrandSearchActivity;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

public class AddBrandMonitorFragment extends BaseFragment implements View.OnClickListener {
    private TextView add1, add2, add3;
    private EditText name_et,
            registration_num_et,
            applyName_et;

    public static AddBrandMonitorFragment newInstance() {
        return new AddBrandMonitorFragment();
    }

    @Override
    protected void initView(View view) {
        name_et = view.findViewById(R.id.name_et);
        registration_num_et = view.findViewById(R.id.registration_num_et);
        applyName_et = view.findViewById(R.id.applyName_et);
        add1 = view.findViewById(R.id.add1);
        add2 = view.findViewById(R.id.add2);
        add3 = view.findViewById(R.id.add3);

        // onClick tells the buttons apart by comparing references to these fields, so it depends
        // on initView having run first.
        add1.setOnClickListener(this);
        add2.setOnClickListener(this);
        add3.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // An empty field shows a short prompt toast and returns without starting anything. Text
        // made only of spaces is not empty under TextUtils.isEmpty and is passed on as typed.
        if (v == add1) {
            String name = name_et.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.toastShort("请输入商标名称");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", name);
            // selectIndex 0 marks a name search; the branches below use 1 for registration number
            // and 2 for applicant.
            bundle.putInt("selectIndex", 0);
            IntentUtil.startActivity(getActivity(), AddBrandSearchActivity.class, bundle);
        } else if (v == add2) {
            String num = registration_num_et.getText().toString();
            if (TextUtils.isEmpty(num)) {
                ToastUtil.toastShort("请输入商标注册号");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", num);
            bundle.putInt("selectIndex", 1);
            IntentUtil.startActivity(getActivity(), AddBrandSearchActivity.class, bundle);
        } else if (v == add3) {
            String applyName = applyName_et.getText().toString();
            if (TextUtils.isEmpty(applyName)) {
                ToastUtil.toastShort("请输入商标申请人");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", applyName);
            bundle.putInt("selectIndex", 2);
            IntentUtil.startActivity(getActivity(), AddBrandSearchActivity.class, bundle);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_brand_monitor_fm;
    }
}
