/*
 * Binds MonitorPatent entries to item_rv_patent_monitor rows with the same badge, labelled-field
 * and thumbnail layout as the search adapters, but with no advert or monitor toggle. Every row
 * instead carries an underlined cancel-monitor link. Taps on that link, the applicant line and the
 * inventor line are reported through BaseQuickAdapter's child-click listener, and the host screen
 * decides what each does.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.MonitorPatent;
import com.selmebex.app.util.ViewUtil;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 专利监控列表的适配器
 */
public class PatentMonitorAdapter extends BaseQuickAdapter<MonitorPatent, BaseViewHolder> {

    private Activity activity;

    public PatentMonitorAdapter(Activity activity) {
        super(R.layout.item_rv_patent_monitor);
        this.activity = activity;

    }


    @Override
    protected void convert(BaseViewHolder helper, MonitorPatent item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView type = helper.getView(R.id.type);
        type.setText(AppUtil.isNullString(item.getPatentType()));
        ViewUtil.setPatentType(type, item.getPatentType());

        TextView status = helper.getView(R.id.status);
        // Status text is set raw, without isNullString, and the same value then goes to
        // ViewUtil.setPatentStatus.
        status.setText(item.getPatentStatus());
        ViewUtil.setPatentStatus(status, item.getPatentStatus());


        // Filing date is set before inventor here, but each text view is independent, so the order
        // has no visible effect.
        helper.setText(R.id.name, AppUtil.isNullString(item.getPatentName()));
        helper.setText(R.id.shenqinghao, "申请号：" + AppUtil.isNullString(item.getApplicationNo()));
        helper.setText(R.id.shenqingDate, "申请日：" + AppUtil.isNullString(item.getApplicationDate()));
        helper.setText(R.id.inventor, "发明人：" + AppUtil.isNullString(item.getInventor()));
        helper.setText(R.id.applicantName, "申请人：" + AppUtil.isNullString(item.getApplicant()));
        TextView shouquanDate = helper.getView(R.id.shouquanDate);
        // Grant date uses isNullStringOrDash, unlike the other fields.
        shouquanDate.setText("授权日：" + AppUtil.isNullStringOrDash(item.getShouquangonggaori()));

        ImageView tmImg = helper.getView(R.id.tmImg);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity, item.getImgUrl(), R.mipmap.logo_default, tmImg, BaseUtils.dp2px(3, activity));

        TextView cancelMonitor = helper.getView(R.id.cancel_monitor);
        // setFlags overwrites all paint flags with the underline flag, which is why anti-aliasing
        // is re-enabled on the next line.
        cancelMonitor.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelMonitor.getPaint().setAntiAlias(true);//抗锯齿
        helper.addOnClickListener(R.id.cancel_monitor);
        // Applicant and inventor lines are child clicks too, and the host's listener tells them
        // apart from the cancel link by view id.
        helper.addOnClickListener(R.id.applicantName);
        helper.addOnClickListener(R.id.inventor);
    }


}
