/*
 * Binds trademark search results of type BrandItemBean into item_brand_search_view. Each row shows
 * name, status, class, registration number, apply date, applicant and a rounded logo with a 3dp
 * corner. An add-to-monitoring link or a monitored label appears depending on monitor status, and
 * an ad image shows on every tenth row. Taps on the ad and on the add link go to the adapter's
 * child-click listener.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.BrandItemBean;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandSearchAdapter extends BaseQuickAdapter<BrandItemBean, BaseViewHolder> {

    private Activity activity;

    public BrandSearchAdapter(Activity activity) {
        super(R.layout.item_brand_search_view);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandItemBean item) {
        // This call changes the global AutoSize setting and runs again for each bound row.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        //商标名称
        helper.setText(R.id.tv_brand,AppUtil.isNullString(item.getTrademarkName()));
        //商标状态
        helper.setText(R.id.tv_status,AppUtil.isNullString(item.getLawStatus()));
        //商标分类
        helper.setText(R.id.tv_cate,"商标分类："+ AppUtil.isNullString(item.getIntClass()));
        //商标注册号
        helper.setText(R.id.tv_reg_num,"注册号："+AppUtil.isNullString(item.getRegistrationNum()));
        //申请日期
        helper.setText(R.id.tv_apply,"申请日期："+AppUtil.isNullString(item.getApplyDate()));
        //申请人
        helper.setText(R.id.tv_applicant,"申请人："+AppUtil.isNullString(item.getApplyName()));

        //商标图片
        ImageView imageView = helper.getView(R.id.iv_logo);

        // Exactly one of these two views ends up visible, chosen by the monitor status below.
        TextView tvMonitor = helper.getView(R.id.tv_monitor);
        TextView tvAdd = helper.getView(R.id.tv_add);

        //0为未监控
        if(item.getMonitorStatus() == 0){
            // Monitor status 0 means not yet monitored, so the add link is shown; any other value
            // shows the monitored label.
            tvMonitor.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        }else{
            tvMonitor.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
        }
        //商标图片
        ImageLoaderPresenter.getInstance()
                .loadRoundedImageCenterInside(activity,
                        item.getImgUrl(),
                        R.drawable.icon_empty_place_image,
                        imageView,
                        BaseUtils.dp2px(3,
                                activity));
        ImageView iv = helper.getView(R.id.iv_ad);
        // Adapter positions 9, 19, 29 and so on (the 10th, 20th and 30th rows) show the ad; every
        // other row hides it, which also resets recycled rows.
        if((helper.getAdapterPosition() + 1) % 10 == 0){
            iv.setVisibility(View.VISIBLE);
        }else{
            iv.setVisibility(View.GONE);
        }
        // Registering the ad id sends its taps to the adapter's item child-click listener.
        helper.addOnClickListener(R.id.iv_ad);

        // setFlags overwrites all paint flags with underline only, so anti-aliasing has to be
        // enabled again on the next line.
        tvAdd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAdd.getPaint().setAntiAlias(true);
        // The add link's taps are forwarded to the item child-click listener, just like the ad's.
        helper.addOnClickListener(R.id.tv_add);
    }
}
