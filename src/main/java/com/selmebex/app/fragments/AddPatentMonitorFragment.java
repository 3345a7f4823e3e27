/*
 * Collects one of four patent search terms (name, application number, applicant or inventor) and
 * opens AddPatentSearchActivity with it. initView binds the four text fields and four add buttons
 * and makes the fragment their single click listener. onClick matches the tapped button to its
 * field and checks that the field is not empty. It then passes the text as searchText and the
 * field's place, 0 to 3, as selectIndex.
 */
package com.selmebex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.activities.AddPatentSearchActivity;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

public class AddPatentMonitorFragment extends BaseFragment implements View.OnClickListener {
    private TextView add1, add2, add3, add4;
    private EditText name_et,
            registration_num_et,
            applyName_et,
            fmr_et;

    public static AddPatentMonitorFragment newInstance() {
        return new AddPatentMonitorFragment();
    }

    @Override
    protected void initView(View view) {
        name_et = view.findViewById(R.id.name_et);
        registration_num_et = view.findViewById(R.id.registration_num_et);
        applyName_et = view.findViewById(R.id.applyName_et);
        fmr_et = view.findViewById(R.id.fmr_et);
        add1 = view.findViewById(R.id.add1);
        add2 = view.findViewById(R.id.add2);
        add3 = view.findViewById(R.id.add3);
        add4 = view.findViewById(R.id.add4);

        // All four buttons share this listener, so onClick must compare v against each field to
        // know which search was asked for.
        add1.setOnClickListener(this);
        add2.setOnClickListener(this);
        add3.setOnClickListener(this);
        add4.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference, which holds only after initView has assigned them.
        if (v == add1) {
            String name = name_et.getText().toString();
            // An empty field shows a short prompt toast and returns, so no activity starts. Text
            // made only of spaces passes this check unchanged.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.toastShort("请输入专利名称");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", name);
            // selectIndex 0 is the name search; the branches below send 1 for application number,
            // 2 for applicant and 3 for inventor.
            bundle.putInt("selectIndex", 0);
            IntentUtil.startActivity(getActivity(), AddPatentSearchActivity.class, bundle);
        } else if (v == add2) {
            String num = registration_num_et.getText().toString();
            if (TextUtils.isEmpty(num)) {
                ToastUtil.toastShort("请输入专利申请号");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", num);
            bundle.putInt("selectIndex", 1);
            IntentUtil.startActivity(getActivity(), AddPatentSearchActivity.class, bundle);
        } else if (v == add3) {
            String applyName = applyName_et.getText().toString();
            if (TextUtils.isEmpty(applyName)) {
                ToastUtil.toastShort("请输入专利申请人");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", applyName);
            bundle.putInt("selectIndex", 2);
            IntentUtil.startActivity(getActivity(), AddPatentSearchActivity.class, bundle);
        } else if (v == add4) {
            String fmr = fmr_et.getText().toString();
            if (TextUtils.isEmpty(fmr)) {
                ToastUtil.toastShort("请输入专利发明人");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", fmr);
            // Inventor is the fourth field, so it takes index 3, the one choice that the trademark
            // form does not have.
            bundle.putInt("selectIndex", 3);
            IntentUtil.startActivity(getActivity(), AddPatentSearchActivity.class, bundle);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_patent_monitor_fm;
    }
}
