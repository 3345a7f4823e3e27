/*
 * Lists KeyCount entries as a name and a count with the 条数据 suffix, passing both values through
 * AppUtil.isNullString first. Both texts are colored red when the entry is selected and _8B94A9
 * otherwise. The Activity is used only to resolve those color resources.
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

public class IntClassAdapter extends BaseQuickAdapter<KeyCount, BaseViewHolder> {
    private Activity activity;

    public IntClassAdapter(Activity activity) {
        super(R.layout.class_error_item_layout);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyCount item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView nameView = helper.getView(R.id.class_name);
        TextView countView = helper.getView(R.id.class_count);
        nameView.setText(AppUtil.isNullString(item.getName()));
        countView.setText(AppUtil.isNullString(item.getCount()) + "条数据");
        // Both branches set the colors, because a recycled row would otherwise keep the selected
        // red.
        if (item.isSelected()) {
            nameView.setTextColor(activity.getResources().getColor(R.color.red));
            countView.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            nameView.setTextColor(activity.getResources().getColor(R.color._8B94A9));
            countView.setTextColor(activity.getResources().getColor(R.color._8B94A9));
        }
    }
}
