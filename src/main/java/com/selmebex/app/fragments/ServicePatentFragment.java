/*
 * Builds the patent tab of the service-purchase screen as an MVP fragment paired with a
 * ServiceBuyPresent. initView gives twenty-one views listeners indexed 0 to 20. A click either
 * opens an activity (MallPatentActivity, SearchMainActivity, or MonitorActivity when logged in),
 * starts one-key login, calls ServiceJumpUtil.jumpPatent with a code, or opens a bottom-sheet
 * form. When the form is confirmed, the phone and need text go to leavePhone, which builds a
 * request map and passes it to the presenter.
 */
package com.selmebex.app.fragments;

import android.os.Bundle;
import android.view.View;

import com.selmebex.app.R;
import com.selmebex.app.activities.MallPatentActivity;
import com.selmebex.app.activities.MonitorActivity;
import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.ServiceBuyPresent;
import com.selmebex.app.mvp.view.ServiceBuyView;
import com.selmebex.app.util.ServiceJumpUtil;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.IntentUtil;

import java.util.HashMap;

//服务采购页面的专利类
public class ServicePatentFragment extends MvpFragment<ServiceBuyView,ServiceBuyPresent> implements ServiceBuyView {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_service_patent_fragment;
    }

    public static ServicePatentFragment newInstance() {
        return new ServicePatentFragment();
    }

    @Override
    protected void initView(View view) {
        // Index 0 is the header text and 1 is ll_1. Indexes 2 to 9 go to ll_3_5 and then ll_3_7
        // through ll_3_13, and 10 to 13 go to ll_3_1 through ll_3_4. So the index does not follow
        // the id suffix: ll_3_1, for example, carries 10.
        view.findViewById(R.id.tv_head_1).setOnClickListener(new MyOnClickListener(0));
        view.findViewById(R.id.ll_1).setOnClickListener(new MyOnClickListener(1));
        view.findViewById(R.id.ll_3_5).setOnClickListener(new MyOnClickListener(2));
        view.findViewById(R.id.ll_3_7).setOnClickListener(new MyOnClickListener(3));
        view.findViewById(R.id.ll_3_8).setOnClickListener(new MyOnClickListener(4));
        view.findViewById(R.id.ll_3_9).setOnClickListener(new MyOnClickListener(5));
        view.findViewById(R.id.ll_3_10).setOnClickListener(new MyOnClickListener(6));
        view.findViewById(R.id.ll_3_11).setOnClickListener(new MyOnClickListener(7));
        view.findViewById(R.id.ll_3_12).setOnClickListener(new MyOnClickListener(8));
        view.findViewById(R.id.ll_3_13).setOnClickListener(new MyOnClickListener(9));
        view.findViewById(R.id.ll_3_1).setOnClickListener(new MyOnClickListener(10));
        view.findViewById(R.id.ll_3_2).setOnClickListener(new MyOnClickListener(11));
        view.findViewById(R.id.ll_3_3).setOnClickListener(new MyOnClickListener(12));
        view.findViewById(R.id.ll_3_4).setOnClickListener(new MyOnClickListener(13));
        // ll_3_44 carries index 14, which shares the branch for 13, so both rows jump with patent
        // code 25.
        view.findViewById(R.id.ll_3_44).setOnClickListener(new MyOnClickListener(14));
        view.findViewById(R.id.ll_3_6).setOnClickListener(new MyOnClickListener(15));
        view.findViewById(R.id.ll_3_14).setOnClickListener(new MyOnClickListener(16));
        view.findViewById(R.id.ll_3_15).setOnClickListener(new MyOnClickListener(17));
        view.findViewById(R.id.ll_3_16).setOnClickListener(new MyOnClickListener(18));
        view.findViewById(R.id.ll_3_17).setOnClickListener(new MyOnClickListener(19));
        // ll_3_18, with index 20, is the one row that opens the buy form instead of navigating.
        view.findViewById(R.id.ll_3_18).setOnClickListener(new MyOnClickListener(20));
    }

    private class MyOnClickListener implements View.OnClickListener{
        private int index;
        public MyOnClickListener(int index){
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            // A new bundle is made for each click. Index 0 passes it on empty, while indexes 5 and
            // 6 put selectIndex 1 into it before passing it on.
            Bundle bundle = new Bundle();
            switch (index){
                case 0:
                    IntentUtil.startActivity(getActivity(), MallPatentActivity.class,bundle);
                    break;
                case 1:
                    ServiceJumpUtil.jumpPatent(getActivity(),0);
                    break;
                case 2:
                    ServiceJumpUtil.jumpPatent(getActivity(),3);
                    break;
                case 3:
                    ServiceJumpUtil.jumpPatent(getActivity(),1);
                    break;
                case 4:
                    ServiceJumpUtil.jumpPatent(getActivity(),33);
                    break;
                case 5:
                    bundle.putInt("selectIndex",1);
                    IntentUtil.startActivity(getActivity(), SearchMainActivity.class,bundle);
                    break;
                case 6:
                    // Login is checked at click time. A logged-out user gets one-key login, which
                    // receives the same bundle, instead of MonitorActivity.
                    if(UserInfoManager.getInstance().isLogin()){
                        bundle.putInt("selectIndex",1);
                        IntentUtil.startActivity(getActivity(), MonitorActivity.class,bundle);
                    }else{
                        JVerificationManager.getInstance().oneKeyLogin(getActivity(),bundle);
                    }
                    break;
                case 7:
                    ServiceJumpUtil.jumpPatent(getActivity(),4);
                    break;
                case 8:
                    ServiceJumpUtil.jumpPatent(getActivity(),8);
                    break;
                case 9:
                    ServiceJumpUtil.jumpPatent(getActivity(),6);
                    break;
                case 10:
                    ServiceJumpUtil.jumpPatent(getActivity(),7);
                    break;
                case 11:
                    ServiceJumpUtil.jumpPatent(getActivity(),9);
                    break;
                case 12:
                    ServiceJumpUtil.jumpPatent(getActivity(),5);
                    break;
                // Case 13 has no body and falls through to case 14.
                case 13:
                case 14:
                    ServiceJumpUtil.jumpPatent(getActivity(),25);
                    break;
                case 15:
                    ServiceJumpUtil.jumpPatent(getActivity(),2);
                    break;
                case 16:
                    ServiceJumpUtil.jumpPatent(getActivity(),10);
                    break;
                case 17:
                    ServiceJumpUtil.jumpPatent(getActivity(),26);
                    break;
                case 18:
                    ServiceJumpUtil.jumpPatent(getActivity(),27);
                    break;
                case 19:
                    ServiceJumpUtil.jumpPatent(getActivity(),28);
                    break;
                case 20:
                    // Type 1 is carried through the form back into leavePhone, where it selects
                    // info_type "5.00".
                    showBuyDialog(1);
                    break;
            }
        }
    }
    /**
     * The anonymous callback captures type so onSure can forward it. leavePhone is called only
     * from onSure, so nothing is sent until the user confirms the sheet.
     */
    private void showBuyDialog(int type) {
        new MyBottomSheetDialog().needBuyDialog(getActivity(), type, new MyBottomSheetDialog.OnBuyBack() {
            @Override
            public void onSure(String phone,String need) {
                leavePhone(type,phone,need);
            }
        });
    }
    /**
     * Every value in the map is a string. Type 1 gives info_type "5.00" and any other type gives
     * "1.00", while phone and need go in exactly as the form returned them.
     */
    private void leavePhone(int type,String phone,String need) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        if (type == 1) {
            map.put("info_type", "5.00");
        }else{
            map.put("info_type", "1.00");
        }
        map.put("need", need);
        map.put("channel", "94");
        map.put("endpoint", "23");
        // The request goes through the ServiceBuyPresent that createPresent builds.
        getPresent().leavePhone(getActivity(), map);
    }
    /**
     * This overrides the view contract, and this tab loads no data of its own, so the body is
     * empty.
     */
    @Override
    public void getNetData() {

    }

    /**
     * Creates the presenter that the buy form later reaches through getPresent().
     */
    @Override
    public ServiceBuyPresent createPresent() {
        return new ServiceBuyPresent();
    }
}
