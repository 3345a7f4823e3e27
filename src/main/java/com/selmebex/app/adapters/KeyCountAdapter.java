/*
 * Binds KeyCount entries into class_error_item_layout rows. The name and count go through
 * AppUtil.isNullString, the count gets the 条数据 suffix, and the selected flag turns both texts red
 * instead of _8B94A9. The selection flag is only read here, so whatever toggles isSelected must
 * have the row rebound for its color to change.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.KeyCount;
import com.raldevan.base.app.utils.AppUtil;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 记录列表
 */
public class KeyCountAdapter extends BaseQuickAdapter<KeyCount,BaseViewHolder> {
    /**
     * Same binding as IntClassAdapter; the Activity is only used to resolve colors.
     */
    private Activity activity;
    public KeyCountAdapter(Activity activity) {
        super(R.layout.class_error_item_layout);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyCount item) {
        // Excludes system font scaling through AutoSize on each bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView nameView = helper.getView(R.id.class_name);
        TextView countView = helper.getView(R.id.class_count);
        nameView.setText(AppUtil.isNullString(item.getName()));
        countView.setText(AppUtil.isNullString(item.getCount())+"条数据");
        // Colors are set in both branches, so a recycled holder that was selected does not stay
        // red.
        if (item.isSelected()){
            nameView.setTextColor(activity.getResources().getColor(R.color.red));
            countView.setTextColor(activity.getResources().getColor(R.color.red));
        }else{
            nameView.setTextColor(activity.getResources().getColor(R.color._8B94A9));
            countView.setTextColor(activity.getResources().getColor(R.color._8B94A9));
        }
    }
}
