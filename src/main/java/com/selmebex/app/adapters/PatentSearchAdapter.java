/*
 * Binds PatentItemBean search results to item_rv_patent_search rows, following the ES search
 * adapter field for field but reading typeName and sqrName from this bean. Each bind sets the
 * badges, six labelled fields, a rounded thumbnail, the monitor indicator and the advert on every
 * tenth row. It registers the advert and the add-to-monitor link as child clicks for the host's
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
import com.selmebex.app.bean.PatentItemBean;
import com.selmebex.app.util.ViewUtil;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 专利检索的适配器
 */
public class PatentSearchAdapter extends BaseQuickAdapter<PatentItemBean, BaseViewHolder> {
    /**
     * Serves as the image loader's context and for converting the 3dp corner radius to pixels.
     */
    private Activity activity;

    public PatentSearchAdapter(Activity activity) {
        super(R.layout.item_rv_patent_search);
        this.activity = activity;

    }


    @Override
    protected void convert(BaseViewHolder helper, PatentItemBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView type = helper.getView(R.id.type);
        // typeName supplies both the badge text, through isNullString, and the raw value
        // ViewUtil.setPatentType receives.
        type.setText(AppUtil.isNullString(item.getTypeName()));
        ViewUtil.setPatentType(type, item.getTypeName());

        TextView status = helper.getView(R.id.status);
        status.setText(item.getAnjianzhuangtai());
        ViewUtil.setPatentStatus(status, item.getAnjianzhuangtai());


        helper.setText(R.id.name, AppUtil.isNullString(item.getMingcheng()));
        helper.setText(R.id.shenqinghao, "申请号：" + AppUtil.isNullString(item.getShenqinghao()));
        helper.setText(R.id.inventor, "发明人：" + AppUtil.isNullString(item.getFamingren()));
        helper.setText(R.id.applicantName, "申请人：" + AppUtil.isNullString(item.getSqrName()));
        helper.setText(R.id.shenqingDate, "申请日：" + AppUtil.isNullString(item.getShenqingri()));
        TextView shouquanDate = helper.getView(R.id.shouquanDate);
        // Unlike the five fields above, the grant date falls back through isNullStringOrDash.
        shouquanDate.setText("授权日：" + AppUtil.isNullStringOrDash(item.getShouquangonggaori()));


        TextView tvMonitor = helper.getView(R.id.monitor);
        TextView tvAdd = helper.getView(R.id.monitor_cancle);
        // A status of 0 shows the add-to-monitor link; any other value shows the monitoring label.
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
        // Positions are zero-based, so the advert appears at 9, 19, 29 and so on; every other row
        // hides it explicitly because holders are recycled.
        if ((position + 1) % 10 == 0) {
            img_ad.setVisibility(View.VISIBLE);
        } else {
            img_ad.setVisibility(View.GONE);

        }
        // Child-click ids are registered on every bind whether or not the view is visible, so they
        // are ready when a recycled holder later shows it.
        helper.addOnClickListener(R.id.img_ad);
        // setFlags leaves underline as the only paint flag, so anti-aliasing must be switched back
        // on right after.
        tvAdd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAdd.getPaint().setAntiAlias(true);//抗锯齿
        helper.addOnClickListener(R.id.monitor_cancle);

    }


}
