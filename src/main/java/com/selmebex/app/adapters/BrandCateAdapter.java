/*
 * Binds trademark class items into item_brand_cate, showing a zero-padded "number-name" label and
 * the item's selected state.
 */
package com.selmebex.app.adapters;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.IntClassBean;
import com.raldevan.base.app.utils.AppUtil;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 商标分类
 */
public class BrandCateAdapter extends BaseQuickAdapter<IntClassBean, BaseViewHolder> {

    private final Context context;

    public BrandCateAdapter(Context context) {
        super(R.layout.item_brand_cate);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntClassBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvName = helper.getView(R.id.tv_content);

        // Class 0 shows the all-classes label. Classes 1 to 9 are padded, so class 5 named X shows
        // "05-X", and class 25 shows "25-X".
        if(item.getIntClass() < 10){
            if(item.getIntClass() == 0){
                tvName.setText("全部商标分类");
            }else{
                // The value passed to isNullString always ends with "-", so it is never null or
                // empty here.
                tvName.setText("0" + AppUtil.isNullString(item.getIntClass() + "-") + item.getIntClassName());
            }
        }else{
            tvName.setText(AppUtil.isNullString(item.getIntClass() + "-") + item.getIntClassName());
        }

        // Selected state drives the highlighted look, and it is set on every bind so recycled rows
        // do not keep a stale selection.
        tvName.setSelected(item.isSelect());
    }
}
