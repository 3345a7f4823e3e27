/*
 * Binds trademark class items into item_brand_category as a class label, a name, notes and an
 * icon. The icon is loaded through ImageLoaderPresenter, with category_default as the fallback.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.IntClassBean;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandCategoryAdapter extends BaseQuickAdapter<IntClassBean, BaseViewHolder> {

    private Activity activity;

    public BrandCategoryAdapter(Activity activity) {
        super(R.layout.item_brand_category);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntClassBean item) {
        // This call changes the global AutoSize setting and runs again for each row.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        //商标分类
        if(item.getIntClass() < 10){
            // Single-digit classes get a leading zero, so class 3 reads "第03类", while class 12
            // reads "第12类".
            helper.setText(R.id.tv_cate,"第0" + AppUtil.isNullString(""+item.getIntClass()) + "类");
        }else{
            helper.setText(R.id.tv_cate,"第" + AppUtil.isNullString(""+item.getIntClass()) + "类");
        }
        //商标名称
        helper.setText(R.id.tv_content,AppUtil.isNullString(item.getIntClassName()));
        //备注
        helper.setText(R.id.tv_notes,AppUtil.isNullString(item.getNotes()));
        //图片
        ImageView iv = helper.getView(R.id.iv_logo);
        // The icon URL goes straight to the loader; category_default is what shows while it loads
        // or when it has no image.
        ImageLoaderPresenter.getInstance().displayImage(activity, item.getIcon(), R.drawable.category_default, iv);
    }
}
