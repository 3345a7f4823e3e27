/*
 * Draws four progress steps, one per date on an ApplyProgressBean: apply, instance, register and
 * over. onFinishInflate looks up each step's background, time text and left/right connector lines
 * by id, so the inflated XML must contain all of them before setData is called. setData marks a
 * step done when its date is non-empty. A connector between two steps turns purple only when the
 * dates on both sides are non-empty, and stays gray otherwise. Each step's date text is shown
 * whether or not it is empty.
 */
package com.selmebex.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selmebex.app.R;
import com.selmebex.app.bean.ApplyProgressBean;

public class ApplyProgressLayout extends LinearLayout {


    private LinearLayout  one_bg_layout,two_bg_layout,three_bg_layout,four_bg_layout;
    private View one_left_line ,one_right_line ,two_left_line ,two_right_line,
            three_left_line,three_right_line,four_left_line,four_right_line;
    private TextView one_time ,two_time ,three_time ,four_time;

    public ApplyProgressLayout(Context context) {
        super(context);
    }

    public ApplyProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        one_left_line = findViewById(R.id.one_left_line);
        one_right_line = findViewById(R.id.one_right_line);
        two_left_line = findViewById(R.id.two_left_line);
        two_right_line = findViewById(R.id.two_right_line);
        three_left_line = findViewById(R.id.three_left_line);
        three_right_line = findViewById(R.id.three_right_line);
        four_left_line = findViewById(R.id.four_left_line);
        four_right_line = findViewById(R.id.four_right_line);

        one_time = findViewById(R.id.one_time);
        two_time = findViewById(R.id.two_time);
        three_time = findViewById(R.id.three_time);
        four_time = findViewById(R.id.four_time);

        one_bg_layout = findViewById(R.id.one_bg_layout);
        two_bg_layout = findViewById(R.id.two_bg_layout);
        three_bg_layout = findViewById(R.id.three_bg_layout);
        four_bg_layout = findViewById(R.id.four_bg_layout);






    }

    /**
     * A null bean returns at once and leaves the previous state on screen. For example, with apply
     * and instance dates set and register empty: steps 1 and 2 get the done icon, the link between
     * them is purple, and every line from step 2's right side onward is gray.
     */
    public void setData(ApplyProgressBean bean){
        if (bean == null){
            return;
        }
        // The first step has nothing to its left and the last nothing to its right, so these outer
        // line stubs are hidden but keep their space.
        one_left_line.setVisibility(View.INVISIBLE);
        four_right_line.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(bean.getApplyDate())){
            one_bg_layout.setBackgroundResource(R.mipmap.no_data_ic);
            one_right_line.setBackgroundColor(getResources().getColor(R.color.gray_light_color));
        }else {
            one_bg_layout.setBackgroundResource(R.mipmap.yes_data_ic);
            // Step 1's right line depends on the next step's date as well, so it only turns purple
            // when both the apply and instance dates exist.
            if (TextUtils.isEmpty(bean.getInstanceDate())){
                one_right_line.setBackgroundColor(getResources().getColor(R.color.gray_light_color));
            }else {
                one_right_line.setBackgroundColor(getResources().getColor(R.color.purple_cdd9ff_color));
            }
        }
        one_time.setText(bean.getApplyDate());

        // Step 2's left line follows only the instance date. Because a non-empty instance date
        // already implies the matching color on step 1's right line, the two halves of the link
        // agree only when the apply date is present.
        if (TextUtils.isEmpty(bean.getInstanceDate())) {
            two_bg_layout.setBackgroundResource(R.mipmap.no_data_ic);
            two_left_line.setBackgroundColor(getResources().getColor(R.color.gray_light_color));
            two_right_line.setBackgroundColor(getResources().getColor(R.color.gray_light_color));
        }else {
            two_bg_layout.setBackgroundResource(R.mipmap.yes_data_ic);
            two_left_line.setBackgroundColor(getResources().getColor(R.color.purple_cdd9ff_color));
            if (TextUtils.isEmpty(bean.getRegisterDate())){
                two_right_line.setBackgroundColor(getResources().getColor(R.color.gray_light_color));
            }  else {
                two_right_line.setBackgroundColor(getResources().getColor(R.color.purple_cdd9ff_color));
            }
        }
        two_time.setText(bean.getInstanceDate());

        // Step 3 repeats step 2's rule: left line from its own date, right line purple only if the
        // over date is also present.
        if (TextUtils.isEmpty(bean.getRegisterDate())) {
            three_bg_layout.setBackgroundResource(R.mipmap.no_data_ic);
            three_left_line.setBackgroundColor(getResources().getColor(R.color.gray_light_color));
            three_right_line.setBackgroundColor(getResources().getColor(R.color.gray_light_color));
        }else {
            three_bg_layout.setBackgroundResource(R.mipmap.yes_data_ic);
            three_left_line.setBackgroundColor(getResources().getColor(R.color.purple_cdd9ff_color));
            if (TextUtils.isEmpty(bean.getOverDate())){
                three_right_line.setBackgroundColor(getResources().getColor(R.color.gray_light_color));
            }  else {
                three_right_line.setBackgroundColor(getResources().getColor(R.color.purple_cdd9ff_color));
            }
        }
        three_time.setText(bean.getRegisterDate());

        // The last step has only a left line, which follows the over date alone.
        if (TextUtils.isEmpty(bean.getOverDate())){
            four_bg_layout.setBackgroundResource(R.mipmap.no_data_ic);
            four_left_line.setBackgroundColor(getResources().getColor(R.color.gray_light_color));
        }else {

            four_left_line.setBackgroundColor(getResources().getColor(R.color.purple_cdd9ff_color));
            four_bg_layout.setBackgroundResource(R.mipmap.yes_data_ic);

        }
        four_time.setText(bean.getOverDate());




    }


}
