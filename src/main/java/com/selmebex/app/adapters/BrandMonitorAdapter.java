/*
 * Binds monitored trademarks of type MonitorBrand into item_brand_monitor_view. Each row shows the
 * trademark's name, status, class, application number and date, applicant and a rounded logo with
 * a 3dp corner. An underlined tv_quite link and the applicant text forward taps to the adapter's
 * child-click listener.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.MonitorBrand;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 监控列表
 */
public class BrandMonitorAdapter extends BaseQuickAdapter<MonitorBrand, BaseViewHolder> {

    private Activity activity;

    public BrandMonitorAdapter(Activity activity) {
        super(R.layout.item_brand_monitor_view);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorBrand item) {
        // This call changes the global AutoSize setting and runs again on every bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        //商标名称
        helper.setText(R.id.tv_brand,AppUtil.isNullString(item.getTrademarkName()));
        //商标状态
        helper.setText(R.id.tv_status,AppUtil.isNullString(item.getLawStatus()));
        //商标分类
        helper.setText(R.id.tv_cate,"商标分类："+AppUtil.isNullString(item.getTrademarkType()));
        //商标注册号
        helper.setText(R.id.tv_reg_num,"注册号："+AppUtil.isNullString(item.getApplicationNo()));
        //申请日期
        helper.setText(R.id.tv_apply,"申请日期："+AppUtil.isNullString(item.getApplicationDate()));
        //申请人
        helper.setText(R.id.tv_applicant,"申请人："+AppUtil.isNullString(item.getApplicant()));

        //商标图片
        ImageView imageView = helper.getView(R.id.iv_logo);
        // An empty URL loads too: the placeholder then replaces a recycled row's picture.
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity,item.getImgUrl(),R.drawable.icon_empty_place_image,imageView,BaseUtils.dp2px(3,activity));

        TextView tv = helper.getView(R.id.tv_quite);
        // setFlags replaces all of the paint's flags with underline only, which clears
        // anti-aliasing; the next call turns it back on.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
        // Taps on tv_quite and tv_applicant reach the item child-click listener, not the row's
        // item click.
        helper.addOnClickListener(R.id.tv_quite);
        helper.addOnClickListener(R.id.tv_applicant);
    }
}
