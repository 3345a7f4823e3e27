/*
 * Shows a trademark's detail page as a RecyclerView of sections. Each BrandDetail in the list is
 * one section, and its getViewType value from 0 to 5 picks both the layout and the holder class.
 * updateData swaps in the list and rebinds everything. onCreateViewHolder inflates by type, and
 * onBindViewHolder casts the holder back to the same class and fills it from that entry. The logo
 * section opens LookOverAllBrandActivity and notice rows open PicturePreviewActivityActivity, so
 * the context must be an Activity.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.app.R;
import com.selmebex.app.activities.LookOverAllBrandActivity;
import com.selmebex.app.activities.PicturePreviewActivityActivity;
import com.selmebex.app.bean.BrandDetail;
import com.selmebex.app.bean.GoodsServiceBean;
import com.selmebex.app.bean.PicInfo;
import com.selmebex.app.bean.TrademarkDetailNoticeBean;
import com.selmebex.app.component.ApplyProgressLayout;
import com.selmebex.app.component.BrandBaseDetailLayout;
import com.selmebex.app.component.FlowPathLayout;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

public class TrademarkItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    /**
     * Null until updateData runs, and getItemCount reports 0 while it is null, so nothing is bound
     * before data arrives. The adapter keeps the caller's list object itself, so later changes to
     * that list reach the screen only on the next notify.
     */
    private List<BrandDetail> brandDetails;

    /**
     * The context is later cast to Activity for image loading and navigation, so passing any other
     * Context fails on the first bind or click.
     */
    public TrademarkItemAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These numbers must match BrandDetail.getViewType and the casts in onBindViewHolder. Any
        // other type reaches the default branch and gets no holder.
        switch (viewType) {
            case 0: {
                View view = mLayoutInflater.inflate(R.layout.item_trademark_brand_info_logo, parent, false);
                return new LogoViewHolder(view);
            }
            case 1: {
                View view = mLayoutInflater.inflate(R.layout.item_trademark_brand_info_service, parent, false);
                return new ServiceViewHolder(view);
            }
            case 2: {
                View view = mLayoutInflater.inflate(R.layout.item_trademark_brand_apply_progress, parent, false);
                return new ApplyProgressViewHolder(view);
            }
            case 3: {
                View view = mLayoutInflater.inflate(R.layout.item_trademark_brand_info_base, parent, false);
                return new BaseInfoViewHolder(view);
            }
            case 4: {
                View view = mLayoutInflater.inflate(R.layout.item_trademark_brand_info_legal_process, parent, false);
                return new LegalProcessViewHolder(view);
            }
            case 5: {
                View view = mLayoutInflater.inflate(R.layout.item_trademark_brand_info_legal_notice, parent, false);
                return new LegalNoticeViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A global AutoSize setting, applied on every bind, that stops the system font scale from
        // being used in size adaptation. It affects more than this list.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        // The same entry supplies the data and, through getItemViewType, the branch. That is why
        // each cast below matches the holder RecyclerView created for this position.
        BrandDetail brandDetail = brandDetails.get(position);
        switch (getItemViewType(position)) {
            case 0: {
                // Rounded corners of 7 dp, converted to pixels for the current screen.
                // brand_def_img is the fallback image.
                ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) mContext, brandDetail.getImgUrl(), R.drawable.brand_def_img,
                        ((LogoViewHolder) holder).brand_image, BaseUtils.dp2px(7, mContext));
                ((LogoViewHolder) holder).trademarkName.setText(AppUtil.isNullString(brandDetail.getTrademarkName()));
                ((LogoViewHolder) holder).trademarkStatus.setText(AppUtil.isNullString(brandDetail.getLawStatus()));
                //申请日期
                ((LogoViewHolder) holder).applyDate.setText("申请日期：" + AppUtil.isNullString(brandDetail.getApplyDate()));
                //注册日期
                ((LogoViewHolder) holder).registerNoticeDate.setText("注册日期：" + AppUtil.isNullString(brandDetail.getRegisterNoticeDate()));
                //商标分类
                ((LogoViewHolder) holder).intClass.setText("商标分类：" + AppUtil.isNullString(brandDetail.getTrademarkType()));
                ((LogoViewHolder) holder).registrationNum.setText("注  册  号 ：" + AppUtil.isNullString(brandDetail.getRegistrationNum()));
                //申请人
                ((LogoViewHolder) holder).applyChineseName.setText(AppUtil.isNullString(brandDetail.getApplyChineseName()));
                ((LogoViewHolder) holder).agencyName.setText(AppUtil.isNullString(brandDetail.getAgencyName()));
                // Only a status of exactly 1 shows the label. Both branches set visibility because
                // holders are recycled and could still show a previous entry's state.
                if (brandDetail.getMonitorStatus() == 1){
                    ((LogoViewHolder)holder).monitoring_tv.setVisibility(View.VISIBLE);
                }else{
                    ((LogoViewHolder)holder).monitoring_tv.setVisibility(View.GONE);
                }

                ((LogoViewHolder) holder).lookOver_1.setOnClickListener(new OnMultiClickListener() {
                    // The listener captures this bind's brandDetail and is replaced on every bind,
                    // so a recycled view never opens an old entry.
                    @Override
                    public void onMultiClick(View v) {
                        //查看该申请人其他商标详情
                        if (TextUtils.isEmpty(brandDetail.getApplyChineseName())){
                            // A null or empty name stops here with a toast, so the search screen
                            // never opens with no text.
                            ToastUtil.toastShort("申请人名称为空");
                            return;
                        }
                        // searchText carries the name to search for and key_id carries this
                        // trademark's id. searchType is 0 here and 1 for the second link, which is
                        // how the target screen tells the two searches apart.
                        Bundle bundle = new Bundle();
                        bundle.putString("searchText", brandDetail.getApplyChineseName());
                        bundle.putString("key_id", brandDetail.getTrademarkId());
                        bundle.putInt("searchType", 0);
                        IntentUtil.startActivity((Activity) mContext, LookOverAllBrandActivity.class, bundle);
                    }
                });

                ((LogoViewHolder) holder).lookOver_2.setOnClickListener(new OnMultiClickListener() {
                    // Same flow as the first link, but it uses the agency name with searchType 1.
                    @Override
                    public void onMultiClick(View v) {
                        //查看该代理机构其他商标详情
                        if (TextUtils.isEmpty(brandDetail.getAgencyName())){
                            ToastUtil.toastShort("代理机构名称为空");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("searchText", brandDetail.getAgencyName());
                        bundle.putString("key_id", brandDetail.getTrademarkId());
                        bundle.putInt("searchType", 1);
                        IntentUtil.startActivity((Activity) mContext, LookOverAllBrandActivity.class, bundle);
                    }
                });

            }
            break;
            case 1: {
                //商品服务项
                ((ServiceViewHolder) holder).service_layout.removeAllViews();
                // The earlier removeAllViews clears rows from a previous bind. A null list
                // therefore leaves the section empty, and a list of three items gives three rows.
                List<GoodsServiceBean> goodsService = brandDetail.getGoodsService();
                if (goodsService != null) {
                    for (GoodsServiceBean goodsServiceBean : goodsService) {
                        // Inflating with a null parent means the item root's XML layout params are
                        // not applied. addView then gives each row LinearLayout default params.
                        View view = mLayoutInflater.inflate(R.layout.item_trademark_brand_info_service_item, null, false);
                        TextView service_name = view.findViewById(R.id.service_name);
                        service_name.setText(goodsServiceBean.getGoodsChineseName());
                        ((ServiceViewHolder) holder).service_layout.addView(view);
                    }
                }

            }
            break;
            // Types 2 to 4 hand their data straight to custom layouts. Any clearing or empty
            // handling is left to those layouts' setData.
            case 2: {
                //申请进度
                ((ApplyProgressViewHolder) holder).content.setData(brandDetail.getApplyProgress());
            }
            break;
            case 3: {
                //基础信息
                ((BaseInfoViewHolder) holder).detail_layout.setData(brandDetail);
            }
            break;
            case 4: {
                //法律流程
                ((LegalProcessViewHolder) holder).flowPathLayout.setData(brandDetail.getTrademarkDetailFlow());
            }
            break;
            case 5: {
                //法律公告
                List<TrademarkDetailNoticeBean> trademarkDetailNotice = brandDetail.getTrademarkDetailNotice();
                // A non-empty list rebuilds one row per notice, while null or empty shows a single
                // no-data view. Both branches clear first, so a recycled holder does not pile up
                // rows.
                if (trademarkDetailNotice != null && !trademarkDetailNotice.isEmpty()) {
                    ((LegalNoticeViewHolder) holder).contentLayout.removeAllViews();
                    for (TrademarkDetailNoticeBean trademarkDetailNoticeBean : trademarkDetailNotice) {
                        // The first text wraps the notice number, so number 12 shows between the
                        // two fixed characters as 第12期. The second text is the notice date, a
                        // space, then the notice name.
                        View view = mLayoutInflater.inflate(R.layout.item_trademark_brand_detail_legal_notice_item, null);
                        ((TextView) view.findViewById(R.id.ex)).setText("第" + trademarkDetailNoticeBean.getNoticeNumber() + "期");
                        ((TextView) view.findViewById(R.id.date)).setText(trademarkDetailNoticeBean.getNoticeData() + " " + trademarkDetailNoticeBean.getNoticeName());
                        // Each row's listener captures its own notice bean. It passes a one-item
                        // list under url_list whose file path is that notice's image URL.
                        view.findViewById(R.id.look_notice).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //查看公告图片
                                ArrayList<PicInfo> arrayList = new ArrayList<>();
                                PicInfo picInfo = new PicInfo();
                                picInfo.setFilePath(trademarkDetailNoticeBean.getImgUrl());
                                arrayList.add(picInfo);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("url_list", arrayList);
                                IntentUtil.startActivity((Activity) mContext, PicturePreviewActivityActivity.class, bundle);
                            }
                        });
                        ((LegalNoticeViewHolder) holder).contentLayout.addView(view);
                    }
                } else {
                    ((LegalNoticeViewHolder) holder).contentLayout.removeAllViews();
                    View view = mLayoutInflater.inflate(R.layout.item_trademark_brand_info_no_data, null);
                    ((LegalNoticeViewHolder) holder).contentLayout.addView(view);
                }
            }
            break;

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps RecyclerView from calling the bind and type
        // methods.
        return brandDetails == null ? 0 : brandDetails.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The type comes from the data, not the position, so sections may appear in any order or
        // repeat. It is only called for positions below getItemCount, so the list is non-null
        // here.
        return brandDetails.get(position).getViewType();
    }


    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible section rebinds
     * with no per-item diff or animation. Passing null empties the adapter.
     */
    public void updateData(List<BrandDetail> datas) {
        this.brandDetails = datas;
        notifyDataSetChanged();
    }

    //类型0
    public static class LogoViewHolder extends RecyclerView.ViewHolder {
        ImageView brand_image;//logo
        TextView trademarkName;//商标名称
        /**
         * Its visibility is driven only by the monitor status check in onBindViewHolder.
         */
        TextView monitoring_tv;
        TextView trademarkStatus;
        TextView applyDate;//申请日期
        TextView registerNoticeDate;//注册日期
        TextView intClass;//类别
        TextView registrationNum;//注册号
        /**
         * This text and agencyName show the same values that the two links use as search text.
         */
        TextView applyChineseName;
        TextView agencyName;

        TextView lookOver_1;//"查看该申请人其他商标"
        TextView lookOver_2;//"查看该代理机构其他商标"

        /**
         * Views are looked up once per holder and reused across binds.
         */
        public LogoViewHolder(@NonNull View itemView) {
            super(itemView);
            brand_image = itemView.findViewById(R.id.brand_image);
            trademarkName = itemView.findViewById(R.id.trademarkName);
            trademarkStatus = itemView.findViewById(R.id.trademarkStatus);
            monitoring_tv = itemView.findViewById(R.id.monitoring_tv);
            applyDate = itemView.findViewById(R.id.applyDate);
            registerNoticeDate = itemView.findViewById(R.id.registerNoticeDate);
            intClass = itemView.findViewById(R.id.intClass);

            registrationNum = itemView.findViewById(R.id.registrationNum);
            applyChineseName = itemView.findViewById(R.id.applyChineseName);
            agencyName = itemView.findViewById(R.id.agencyName);
            // The view ids are look_view_1 and look_view_2, not the field names.
            lookOver_1 = itemView.findViewById(R.id.look_view_1);
            lookOver_2 = itemView.findViewById(R.id.look_view_2);
        }
    }


    //类型1
    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Emptied and refilled on every bind with one inflated row per goods/service item.
         */
        LinearLayout service_layout;//商品服务项

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            service_layout = itemView.findViewById(R.id.service_layout);
        }
    }


    //类型2
    public static class ApplyProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fed the apply-progress data of the entry on each bind.
         */
        ApplyProgressLayout content;//申请进度

        public ApplyProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
        }
    }


    //类型3
    public static class BaseInfoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the whole BrandDetail rather than a single field.
         */
        BrandBaseDetailLayout detail_layout;//基础信息


        public BaseInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            detail_layout = itemView.findViewById(R.id.detail_layout);
        }
    }


    //类型4
    public static class LegalProcessViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the entry's trademark detail flow on each bind.
         */
        FlowPathLayout flowPathLayout;

        public LegalProcessViewHolder(@NonNull View itemView) {
            super(itemView);
            flowPathLayout = itemView.findViewById(R.id.flowPathLayout);
        }
    }


    //类型5
    public static class LegalNoticeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds either one row per notice or a single no-data view, never both, because each bind
         * clears it first.
         */
        LinearLayout contentLayout;

        public LegalNoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_layout);

        }
    }

}
