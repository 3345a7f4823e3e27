/*
 * Shows the trademark services tab as a set of entries. initView wires each entry to a
 * MyOnClickListener holding a fixed index from 0 to 20. The listener's switch maps each index to
 * an action: most pass a service code to ServiceJumpUtil.jump, some open activities directly,
 * monitoring first checks login, and index 20 opens a purchase dialog. Confirming that dialog
 * sends a leave-phone request through the presenter. The index given in initView, not the view,
 * selects the action, so adding an entry needs matching changes in both places.
 */
package com.selmebex.app.fragments;

import android.os.Bundle;
import android.view.View;

import com.selmebex.app.MainActivity;
import com.selmebex.app.R;
import com.selmebex.app.activities.ApproximateRetrievalActivity;
import com.selmebex.app.activities.MonitorActivity;
import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.category.BrandCategoryActivity;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.ServiceBuyPresent;
import com.selmebex.app.mvp.view.ServiceBuyView;
import com.selmebex.app.util.ServiceJumpUtil;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.IntentUtil;

import java.util.HashMap;

/**
 *      商标服务tab
 */
public class ServiceBrandFragment extends MvpFragment<ServiceBuyView, ServiceBuyPresent>
        implements ServiceBuyView {

    /**
     * Needs no arguments; all behavior is fixed in initView and the listener.
     */
    public static ServiceBrandFragment newInstance() { return new ServiceBrandFragment(); }

    @Override
    protected void initView(View mCurrentView) {
        // Each index must match a case in MyOnClickListener.onClick; the switch has no default, so
        // an index without a case does nothing when tapped.
        mCurrentView.findViewById(R.id.apply_tm_ll).setOnClickListener(new MyOnClickListener(0));
        mCurrentView.findViewById(R.id.trademark_qu_ll).setOnClickListener(new MyOnClickListener(1));
        mCurrentView.findViewById(R.id.brand_price_ll).setOnClickListener(new MyOnClickListener(2));
        mCurrentView.findViewById(R.id.brand_liquidate_ll).setOnClickListener(new MyOnClickListener(3));
        mCurrentView.findViewById(R.id.correct_defects_ll).setOnClickListener(new MyOnClickListener(4));
        mCurrentView.findViewById(R.id.trivial_tm_ll).setOnClickListener(new MyOnClickListener(5));
        mCurrentView.findViewById(R.id.trademark_flag_ll).setOnClickListener(new MyOnClickListener(6));
        mCurrentView.findViewById(R.id.bd_ll).setOnClickListener(new MyOnClickListener(7));
        mCurrentView.findViewById(R.id.tm_efficacy_ll).setOnClickListener(new MyOnClickListener(8));
        mCurrentView.findViewById(R.id.tm_search_ll).setOnClickListener(new MyOnClickListener(9));
        mCurrentView.findViewById(R.id.approximate_retrieval_ll).setOnClickListener(new MyOnClickListener(10));
        mCurrentView.findViewById(R.id.category_search_ll).setOnClickListener(new MyOnClickListener(11));
        mCurrentView.findViewById(R.id.trademark_monitor_ll).setOnClickListener(new MyOnClickListener(12));
        mCurrentView.findViewById(R.id.business_registration_ll).setOnClickListener(new MyOnClickListener(13));
        mCurrentView.findViewById(R.id.objection_ll).setOnClickListener(new MyOnClickListener(14));
        mCurrentView.findViewById(R.id.change_register_ll).setOnClickListener(new MyOnClickListener(15));
        mCurrentView.findViewById(R.id.trademark_licensing_ll).setOnClickListener(new MyOnClickListener(16));
        mCurrentView.findViewById(R.id.trademark_combine_ll).setOnClickListener(new MyOnClickListener(17));
        mCurrentView.findViewById(R.id.digital_marketing_ll).setOnClickListener(new MyOnClickListener(18));
        mCurrentView.findViewById(R.id.operation_plan_ll).setOnClickListener(new MyOnClickListener(19));
        mCurrentView.findViewById(R.id.rights_protection_ll).setOnClickListener(new MyOnClickListener(20));
    }

    @Override
    public ServiceBuyPresent createPresent() {
        // The presenter is used only by leavePhone to send the request.
        return new ServiceBuyPresent();
    }

    /**
     * 显示购买弹窗
     * @param type
     */
    private void showBuyDialog(int type) {
        MyBottomSheetDialog bottomSheetDialog = new MyBottomSheetDialog();
        // Only the dialog's onSure callback leads to a request, passing the entered phone and need
        // together with the same type; closing the dialog without confirming sends nothing.
        bottomSheetDialog.needBuyDialog(getActivity(), type, new MyBottomSheetDialog.OnBuyBack() {
            @Override
            public void onSure(String phone, String need) {
                leavePhone(type, phone, need);
            }
        });
    }

    private void leavePhone(int type, String phone, String need) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type","7");
        params.put("mobile", phone);
        // type 1 sends info_type "5.00" and every other type sends "1.00"; the only caller here
        // passes 0, so this tab sends "1.00".
        if (type == 1) {
            params.put("info_type","5.00");
        } else {
            params.put("info_type","1.00");
        }
        params.put("need", need);
        params.put("channel", "94");
        params.put("endpoint", "23");
        getPresent().leavePhone(getActivity(), params);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain all 21 ids looked up in initView, because each findViewById
        // result is used without a null check.
        return R.layout.service_brand_fragment;
    }

    @Override
    public void getNetData() {

    }

    private class MyOnClickListener implements View.OnClickListener {

        /**
         * Fixed at construction; it selects the switch case on every tap.
         */
        private int index;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            switch (index) {
                case 0: // 商标申请
                    // Opens MainActivity with index 2 and from set to brand, not a service page.
                    bundle.putInt("index", 2);
                    bundle.putString("from", "brand");
                    IntentUtil.startActivity(getActivity(), MainActivity.class, bundle);
                    break;
                case 1: // 商标驱无
                    ServiceJumpUtil.jump(getActivity(), 1);
                    break;
                case 2: // 品牌定价
                    // The code passed to jump differs from the case index: index 2 sends 55 and
                    // index 1 sends 1.
                    ServiceJumpUtil.jump(getActivity(), 55);
                    break;
                case 3: // 品牌清算
                    ServiceJumpUtil.jump(getActivity(), 56);
                    break;
                case 4: // 瑕疵纠正
                    ServiceJumpUtil.jump(getActivity(), 2);
                    break;
                case 5: // 琐碎商标
                    ServiceJumpUtil.jump(getActivity(), 4);
                    break;
                case 6: // 商标标记
                    ServiceJumpUtil.jump(getActivity(), 5);
                    break;
                case 7: // 大小叠型
                    ServiceJumpUtil.jump(getActivity(), 3);
                    break;
                case 8: // 商标效力 
                    ServiceJumpUtil.jump(getActivity(), 57);
                    break;
                case 9: // 免费查询
                    // Cases 9 and 11 pass the bundle empty.
                    IntentUtil.startActivity(getActivity(), SearchMainActivity.class, bundle);
                    break;
                case 10: // 近似检索
                    bundle.putBoolean("isForResult", false);
                    IntentUtil.startActivity(getActivity(), ApproximateRetrievalActivity.class, bundle);
                    break;
                case 11: // 分类检索 
                    IntentUtil.startActivity(getActivity(), BrandCategoryActivity.class, bundle);
                    break;
                case 12: // 商标监控
                    // Logged-in users open MonitorActivity with selectIndex 0; others get one-key
                    // login, and this code does not open the monitor screen afterwards.
                    if (UserInfoManager.getInstance().isLogin()) {
                        bundle.putInt("selectIndex", 0);
                        IntentUtil.startActivity(getActivity(), MonitorActivity.class, bundle);
                    } else {
                        JVerificationManager.getInstance().oneKeyLogin(getActivity(), bundle);
                    }
                    break;
                case 13: // 商标取名
                    ServiceJumpUtil.jump(getActivity(), 13);
                    break;
                case 14:
                    // Case 14 sends service code 15.
                    ServiceJumpUtil.jump(getActivity(), 15);
                    break;
                case 15: // 变更注册
                    ServiceJumpUtil.jump(getActivity(), 16);
                    break;
                case 16: // 商标授权
                    // Cases 16 and 17 both send code 101, so both entries lead to the same jump.
                    ServiceJumpUtil.jump(getActivity(), 101);
                    break;
                case 17: // 商标合并
                    ServiceJumpUtil.jump(getActivity(), 101);
                    break;
                case 18: // 数字营销
                    ServiceJumpUtil.jump(getActivity(), 19);
                    break;
                case 19: // 运营方案
                    ServiceJumpUtil.jump(getActivity(), 6);
                    break;
                case 20: // 维权服务
                    // Type 0 flows through showBuyDialog to leavePhone, which then sends info_type
                    // "1.00".
                    showBuyDialog(0);
                    break;
            }
        }
    }
}
