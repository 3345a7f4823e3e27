/*
 * Builds the comprehensive tab of the service-purchase screen. initView attaches a listener to
 * each of sixteen layout rows, and each listener carries a fixed index. On a click, that index is
 * turned into a numeric service code, which is passed with the hosting activity to
 * ServiceJumpUtil.jump. The fragment keeps no state of its own beyond these listeners.
 */
package com.selmebex.app.fragments;

import android.os.Bundle;
import android.view.View;

import com.selmebex.app.R;
import com.selmebex.app.util.ServiceJumpUtil;
import com.raldevan.base.app.base.BaseFragment;

//服务采购页面的综合类
public class ServiceComprehensiveFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_service_comprehensive_fragment;
    }

    /**
     * The factory sets no arguments, so the fragment needs nothing from a Bundle.
     */
    public static ServiceComprehensiveFragment newInstance() {
        return new ServiceComprehensiveFragment();
    }

    @Override
    protected void initView(View view) {
        // Indexes 1 to 9 follow the ids ll_1 to ll_9, and indexes 10 to 16 continue on ll_2_1 to
        // ll_2_7. In the second group the index is therefore not the id suffix: ll_2_3, for
        // example, carries 12.
        view.findViewById(R.id.ll_1).setOnClickListener(new MyOnClickListener(1));
        view.findViewById(R.id.ll_2).setOnClickListener(new MyOnClickListener(2));
        view.findViewById(R.id.ll_3).setOnClickListener(new MyOnClickListener(3));
        view.findViewById(R.id.ll_4).setOnClickListener(new MyOnClickListener(4));
        view.findViewById(R.id.ll_5).setOnClickListener(new MyOnClickListener(5));
        view.findViewById(R.id.ll_6).setOnClickListener(new MyOnClickListener(6));
        view.findViewById(R.id.ll_7).setOnClickListener(new MyOnClickListener(7));
        view.findViewById(R.id.ll_8).setOnClickListener(new MyOnClickListener(8));
        view.findViewById(R.id.ll_9).setOnClickListener(new MyOnClickListener(9));
        view.findViewById(R.id.ll_2_1).setOnClickListener(new MyOnClickListener(10));
        view.findViewById(R.id.ll_2_2).setOnClickListener(new MyOnClickListener(11));
        view.findViewById(R.id.ll_2_3).setOnClickListener(new MyOnClickListener(12));
        view.findViewById(R.id.ll_2_4).setOnClickListener(new MyOnClickListener(13));
        view.findViewById(R.id.ll_2_5).setOnClickListener(new MyOnClickListener(14));
        view.findViewById(R.id.ll_2_6).setOnClickListener(new MyOnClickListener(15));
        view.findViewById(R.id.ll_2_7).setOnClickListener(new MyOnClickListener(16));
    }
    /**
     * One instance is made per row and holds only the index it was created with, which onClick
     * maps to a code.
     */
    private class MyOnClickListener implements View.OnClickListener{
        private int index;
        public MyOnClickListener(int index){
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Some indexes share a code: 1 and 4 both give 25, 5 and 8 give 37, and 11 and 12 give
            // 49. An index outside 1 to 16 matches no case, so the click does nothing.
            switch (index){
                case 1:
                    // getActivity() is read when the row is tapped, so the jump starts from
                    // whatever activity hosts the fragment at that moment.
                    ServiceJumpUtil.jump(getActivity(),25);
                    break;
                case 2:
                    ServiceJumpUtil.jump(getActivity(),125);
                    break;
                case 3:
                    ServiceJumpUtil.jump(getActivity(),31);
                    break;
                case 4:
                    ServiceJumpUtil.jump(getActivity(),25);
                    break;
                case 5:
                    ServiceJumpUtil.jump(getActivity(),37);
                    break;
                case 6:
                    ServiceJumpUtil.jump(getActivity(),39);
                    break;
                case 7:
                    ServiceJumpUtil.jump(getActivity(),35);
                    break;
                case 8:
                    ServiceJumpUtil.jump(getActivity(),37);
                    break;
                case 9:
                    ServiceJumpUtil.jump(getActivity(),47);
                    break;
                case 10:
                    ServiceJumpUtil.jump(getActivity(),48);
                    break;
                case 11:
                    ServiceJumpUtil.jump(getActivity(),49);
                    break;
                case 12:
                    ServiceJumpUtil.jump(getActivity(),49);
                    break;
                case 13:
                    ServiceJumpUtil.jump(getActivity(),50);
                    break;
                case 14:
                    ServiceJumpUtil.jump(getActivity(),51);
                    break;
                case 15:
                    ServiceJumpUtil.jump(getActivity(),52);
                    break;
                case 16:
                    ServiceJumpUtil.jump(getActivity(),53);
                    break;
            }
        }
    }

}
