/*
 * Binds search results of type ESBrandBean into item_es_brand_view. Each row shows the trademark's
 * name, status, class, registration number, application year and applicant, plus a rounded logo.
 * An add-to-monitoring link or a monitored label appears depending on monitor status, and an ad
 * image shows on every tenth row. Taps on the ad and on the add link are forwarded to the
 * adapter's child-click listener.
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
import com.selmebex.app.bean.ESBrandBean;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandESAdapter extends BaseQuickAdapter<ESBrandBean, BaseViewHolder>{

    private Activity activity;
    public BrandESAdapter(Activity activity) {
        super(R.layout.item_es_brand_view);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ESBrandBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        //商标名称
        helper.setText(R.id.tv_brand,AppUtil.isNullString(item.getTm_name()));
        //商标状态
        helper.setText(R.id.tv_status,AppUtil.isNullString(item.getLawStatus()));
        //商标分类
        helper.setText(R.id.tv_cate,"商标分类："+AppUtil.isNullString(item.getInt_cls()));
        //商标注册号
        helper.setText(R.id.tv_reg_num,"注册号："+AppUtil.isNullString(item.getReg_num()));
        //申请日期
        helper.setText(R.id.tv_apply,"申请日期："+AppUtil.isNullString(item.getApply_year()));
        //申请人
        helper.setText(R.id.tv_applicant,"申请人："+AppUtil.isNullString(item.getApp_name_cn()));


        // Exactly one of these two views is visible after binding, chosen by the monitor status.
        TextView tvMonitor = helper.getView(R.id.tv_monitor);
        TextView tvAdd = helper.getView(R.id.tv_add);

        //0为未监控
        if(item.getMonitorStatus() == 0){
            // Monitor status 0 shows the add link; any other value shows the monitored label.
            tvMonitor.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        }else{
            tvMonitor.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
        }
        //商标图片
        ImageView imageView = helper.getView(R.id.iv_logo);
        // The corner radius is 6dp converted to pixels for the current screen; the placeholder
        // shows while loading or when there is no image.
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity,item.getImg_url(),R.drawable.icon_empty_place_image,imageView, BaseUtils.dp2px(6,activity));
        //加入监控下划线
        tvAdd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tvAdd.getPaint().setAntiAlias(true);
        //广告
        ImageView iv = helper.getView(R.id.iv_ad);
        // The ad shows at adapter positions 9, 19, 29 and so on, that is on the 10th, 20th and
        // 30th rows; the GONE branch clears it on recycled rows.
        if((helper.getAdapterPosition() + 1) % 10 == 0){
            iv.setVisibility(View.VISIBLE);
        }else{
            iv.setVisibility(View.GONE);
        }

        // Registering these child ids routes their taps to the item child-click listener set on
        // this adapter.
        helper.addOnClickListener(R.id.iv_ad);
        helper.addOnClickListener(R.id.tv_add);
    }
}
