/*
 * Binds ESPatentBean search results to item_rv_patent_es rows. Each row gets type and status
 * badges passed through ViewUtil, labelled fields, a rounded thumbnail, a monitor indicator and,
 * on every tenth row, an advert. Taps on the advert and the add-to-monitor link are registered as
 * BaseQuickAdapter child clicks, so the host screen handles them through its item-child-click
 * listener.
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
import com.selmebex.app.bean.ESPatentBean;
import com.selmebex.app.util.ViewUtil;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 专利检索的适配器
 */
public class PatentESAdapter extends BaseQuickAdapter<ESPatentBean, BaseViewHolder> {
    private Activity activity;

    public PatentESAdapter(Activity activity) {
        super(R.layout.item_rv_patent_es);
        this.activity = activity;

    }


    @Override
    protected void convert(BaseViewHolder helper, ESPatentBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView type = helper.getView(R.id.type);
        type.setText(AppUtil.isNullString(item.getType()));
        ViewUtil.setPatentType(type, item.getType());

        // The status text is set raw, without isNullString, unlike the type badge; the same raw
        // value then goes to ViewUtil.setPatentStatus.
        TextView status = helper.getView(R.id.status);
        status.setText(item.getAnjianzhuangtai());
        ViewUtil.setPatentStatus(status, item.getAnjianzhuangtai());


        // Each label is a fixed Chinese prefix joined to the field after AppUtil.isNullString.
        helper.setText(R.id.name, AppUtil.isNullString(item.getMingcheng()));
        helper.setText(R.id.shenqinghao, "申请号：" + AppUtil.isNullString(item.getShenqinghao()));
        helper.setText(R.id.inventor, "发明人：" + AppUtil.isNullString(item.getFamingren()));
        helper.setText(R.id.applicantName, "申请人：" + AppUtil.isNullString(item.getSqr_name()));
        helper.setText(R.id.shenqingDate, "申请日：" + AppUtil.isNullString(item.getShenqingri()));
        TextView shouquanDate = helper.getView(R.id.shouquanDate);
        // Grant date uses isNullStringOrDash, a different fallback from the other fields.
        shouquanDate.setText("授权日：" + AppUtil.isNullStringOrDash(item.getShouquangonggaori()));


        TextView tvMonitor = helper.getView(R.id.monitor);
        TextView tvAdd = helper.getView(R.id.monitor_cancle);
        // Only a monitor status of exactly 0 shows the add link (monitor_cancle); every other code
        // shows the monitoring label.
        if (item.getMonitorStatus() == 0) {
            tvMonitor.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            tvMonitor.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
        }
        ImageView tmImg = helper.getView(R.id.tmImg);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity, item.getImgUrl(), R.mipmap.logo_default, tmImg, BaseUtils.dp2px(3, activity));
        //是否是广告
        ImageView img_ad = helper.getView(R.id.img_ad);
        int position = helper.getAdapterPosition();
        // With zero-based positions, indexes 9, 19 and 29 (the 10th, 20th and 30th rows) show the
        // advert; the else branch hides it again on recycled holders.
        if ((position + 1) % 10 == 0) {
            img_ad.setVisibility(View.VISIBLE);
        } else {
            img_ad.setVisibility(View.GONE);

        }
        helper.addOnClickListener(R.id.img_ad);

        // Paint.setFlags replaces the whole flag set with the underline flag alone, so
        // anti-aliasing has to be switched back on just after.
        tvAdd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAdd.getPaint().setAntiAlias(true);//抗锯齿
        helper.addOnClickListener(R.id.monitor_cancle);
    }
}
