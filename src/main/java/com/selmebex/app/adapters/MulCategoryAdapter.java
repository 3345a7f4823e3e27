/*
 * Draws the left-hand category list: each CategoryInfo row shows its short name. The bean's select
 * flag drives the selected state of the text and the check image, and the colour of a divider
 * line.
 */
package com.selmebex.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.CategoryInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class MulCategoryAdapter extends BaseQuickAdapter<CategoryInfo,BaseViewHolder> {
    private Context context;
    public MulCategoryAdapter(Context context) {
        super(R.layout.mul_category_left);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryInfo item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tv=helper.getView(R.id.content_left);
        tv.setText(item.getShort_name());
        // Selection is pushed to both views on every bind so recycled rows drop the highlight of
        // an earlier selected category.
        tv.setSelected(item.isSelect());
        ImageView imgSelect=helper.getView(R.id.img_select);
        imgSelect.setSelected(item.isSelect());
        View line=helper.getView(R.id.line);
        // Both branches set a colour, yellow element colour when selected and the plain line
        // colour otherwise, so a reused view never keeps the wrong one.
        if (item.isSelect()){
            line.setBackgroundColor(context.getResources().getColor(R.color.color_element_yellow));
        }else{
            line.setBackgroundColor(context.getResources().getColor(R.color.color_line));
        }
    }
}
