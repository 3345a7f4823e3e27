/*
 * Price filter panel that pairs a list of preset price ranges with a two-thumb range seek bar and
 * reports the chosen range through OnSureCallBack. Tapping a preset selects only that item, moves
 * the seek bar to matching bounds and reports the preset at once. Moving the seek bar rounds both
 * ends, rewrites the label, stores a "low,high" code in callBackPrice and reselects any preset
 * with that code. The confirm button reports callBackPrice with the label text, and the clear
 * button restores the first preset and the full range. onFinishInflate must run before reset or
 * setNestedScrolling, because it finds the child views and creates the adapter.
 */
package com.selmebex.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.MallMenuAdapter;
import com.selmebex.app.config.ConfigBean;
import com.selmebex.app.config.ConfigIndex;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.view.seekbar.OnRangeChangedListener;
import com.raldevan.base.app.view.seekbar.RangeSeekBar;

import java.math.BigDecimal;
import java.util.List;

public class MenuPriceLayout extends LinearLayout implements View.OnClickListener {

    private RecyclerView priceRv;
    private RangeSeekBar seekBar;
    private TextView price_tv;
    private TextView sure;

    /**
     * Receives both preset taps and confirm clicks; while it is null, neither is reported.
     */
    private OnSureCallBack callBack;
    private MallMenuAdapter priceAdapter;

    public MenuPriceLayout(Context context) {
        super(context);
    }

    public MenuPriceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuPriceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up here rather than in the constructors because they exist only
        // once inflation of the children has finished.
        findViewById(R.id.clear_price_layout).setOnClickListener(this);
        priceRv = findViewById(R.id.price_rv);
        seekBar = findViewById(R.id.seekbar);
        price_tv = findViewById(R.id.price_tv);
        sure = findViewById(R.id.price_sure_layout);
        sure.setOnClickListener(this);

        initPriceView();
    }

    private void initPriceView() {
        priceRv.setLayoutManager(new LinearLayoutManager(getContext()));
        priceRv.setHasFixedSize(true);

        priceAdapter = new MallMenuAdapter();
        // The tap handler below pairs positions 0 to 5 of this list with fixed seek-bar bounds, so
        // the list order decides which range each preset moves the bar to.
        priceAdapter.setNewData(ConfigIndex.getBrandPriceList());
        priceRv.setAdapter(priceAdapter);
        priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> data = priceAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        data.get(i).setSelect(true);
                    } else {
                        data.get(i).setSelect(false);
                    }
                }
                // Each position maps to fixed bounds on the 0 to 100 scale, for example position 2
                // to 3 and 6; a position past 5 leaves the seek bar where it is.
                if ( position == 0){
                    seekBar.setProgress(0, 100);
                }else if (position == 1) {
                    seekBar.setProgress(1, 3);
                }else if (position == 2) {
                    seekBar.setProgress(3, 6);
                }else if (position == 3) {
                    seekBar.setProgress(6, 10);
                }else if (position == 4) {
                    seekBar.setProgress(10, 20);
                }else if (position == 5) {
                    seekBar.setProgress(20, 100);
                }
                priceAdapter.notifyDataSetChanged();

                if (callBack != null) {
                    // The tapped preset is reported immediately, without waiting for the confirm
                    // button.
                    callBack.onSureBack(priceAdapter.getData().get(position));
                }
            }
        });

        seekBar.setProgress(0, 100);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                MyLog.d("====leftValue====>:"+leftValue +"======rightValue=====>:"+ rightValue);
                // Both ends are rounded half-up to whole numbers, so a drag to 2.6 and 7.4 gives 3
                // and 7, a label of 3 - 7 and the code "3,7".
                BigDecimal decimalLeft = new BigDecimal(leftValue).setScale(0, BigDecimal.ROUND_HALF_UP);
                BigDecimal decimalRight = new BigDecimal(rightValue).setScale(0, BigDecimal.ROUND_HALF_UP);

                // The full range 0 to 100 clears the code; a right end of 100 with a left end such
                // as 5 gives "5,100", and a left end of 0 with a right end such as 8 gives "0,8".
                if (decimalLeft.compareTo(new BigDecimal("0")) == 0 && decimalRight.compareTo(new BigDecimal("100")) == 0) {
                    price_tv.setText("价格不限");
                    callBackPrice = "";
                }else if (decimalLeft.compareTo(new BigDecimal("0")) > 0 && decimalRight.compareTo(new BigDecimal("100")) == 0) {
                    price_tv.setText(decimalLeft+"万以上");
                    callBackPrice = decimalLeft+",100";
                }else if (decimalLeft.compareTo(new BigDecimal("0")) == 0 && decimalRight.compareTo(new BigDecimal("100")) < 0) {
                    price_tv.setText(decimalRight+"万以下");
                    callBackPrice = "0,"+decimalRight;
                }else if (decimalLeft.compareTo(decimalRight) == 0) {
                    price_tv.setText(decimalRight.toString()+"万");
                    callBackPrice = decimalLeft+","+decimalRight;
                }else {
                    price_tv.setText(decimalLeft.toString() + " - " + decimalRight.toString()+"万");
                    callBackPrice = decimalLeft+","+decimalRight;
                }
                changeAdapter(callBackPrice);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    /**
     * Selects each preset whose code equals rangePrice and clears the rest, so an empty or
     * unmatched range leaves none selected. The range "20,100" is also matched to the preset coded
     * "20,9999", so that preset lights up when the bar runs from 20 to its upper end.
     */
    private void changeAdapter(String rangePrice) {
        List<ConfigBean> bsList = priceAdapter.getData();
        for (ConfigBean bean:bsList) {
            if(TextUtils.equals(rangePrice, bean.getCode())){
                bean.setSelect(true);
            }else {
                if (TextUtils.equals(rangePrice, "20,100")) {
                    if (bean.getCode().equals("20,9999")){
                        bean.setSelect(true);
                    }else {
                        bean.setSelect(false);
                    }
                }else{
                    bean.setSelect(false);
                }
            }
        }
        priceAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the last code written by the range listener; it stays empty until the seek bar reports
     * a change, so confirming before that sends the no-limit item.
     */
    private String callBackPrice = "";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.price_sure_layout) {
            ConfigBean bean = new ConfigBean();
            // A non-empty code is sent with the current label as its name; otherwise a new item
            // with the no-limit label and an empty code stands for no filter.
            if (!TextUtils.isEmpty(callBackPrice)) {
                bean.setName(price_tv.getText().toString());
                bean.setCode(callBackPrice);
            }else {
                bean.setName("价格不限");
                bean.setCode("");
            }
            if (callBack != null) {
                callBack.onSureBack(bean);
            }
        } else if (v.getId() == R.id.clear_price_layout) {
            reset();
        }
    }

    public void setCallBack(OnSureCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Selects only the first preset and returns the seek bar to the full range; it needs
     * onFinishInflate to have run first, because priceAdapter is created there.
     */
    public void reset() {
        List<ConfigBean> data = priceAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                data.get(i).setSelect(true);
            }else {
                data.get(i).setSelect(false);
            }
        }
        priceAdapter.notifyDataSetChanged();
        seekBar.setProgress(0, 100);
    }

    public interface OnSureCallBack{
        void onSureBack(ConfigBean bean);
    }

    /**
     * Passing false stops the preset list from taking part in nested scrolling with an enclosing
     * scrolling parent.
     */
    public void setNestedScrolling(boolean scrolling){
        priceRv.setNestedScrollingEnabled(scrolling);
    }

}
