/*
 * Shares a web page to WeChat chat or Moments from a bottom sheet. getInstance builds a new
 * instance each time, which inflates the sheet into the static mBottomSheetDialog, registers the
 * app with the WeChat API and hooks the sheet's hide behavior. onBindData stores the share content
 * and shows the sheet. A tap on either button dismisses the sheet and obtains a thumbnail bitmap;
 * toVXSharePhoto then builds the message from page URL, title, description and thumbnail and sends
 * it to the scene that matches the button. onBindData must run before a tap, or the tap only
 * closes the sheet.
 */
package com.selmebex.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmebex.app.R;
import com.raldevan.base.app.bean.ShareInfoBean;
import com.raldevan.base.app.utils.ImageUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;

public class BottomShareDialog implements View.OnClickListener {

    private Activity context;
    /**
     * Static and replaced by every getInstance call, so it refers to the sheet of the most recent
     * instance.
     */
    public static BottomSheetDialog mBottomSheetDialog;
    private RadioButton mRgVx, mRgFriend;
    private ShareInfoBean shareInfoBean;
    /**
     * Also overwritten on each getInstance call; getInstance never hands back an earlier instance.
     */
    public static BottomShareDialog bottomUtil;
    private IWXAPI iwxapi;

    private BottomShareDialog(Activity mActivity) {
        this.context = mActivity;
        createSheet(mActivity);
        regToWx();
        setBehaviorCallback();
    }

    /**
     * synchronized only serializes construction; every call still builds a new sheet and
     * re-registers with WeChat.
     */
    public static synchronized BottomShareDialog getInstance(Activity context) {
        bottomUtil = new BottomShareDialog(context);
        return bottomUtil;
    }


    /* ---------------------------------------------------- 修改 显示 ----------------------------------------------- */
    private void createSheet(Context context) {
        mBottomSheetDialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.rc_dialog_update_succeed, null, false);
        mBottomSheetDialog.setContentView(view);
        ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);

        mRgVx = view.findViewById(R.id.rv_wx);
        mRgFriend = view.findViewById(R.id.rv_friends);

        mRgFriend.setOnClickListener(this);
        mRgVx.setOnClickListener(this);

        // The constructor calls setBehaviorCallback again after this; each call installs a fresh
        // callback in place of the previous one on the same behavior.
        setBehaviorCallback();
    }

    public void onBindData(ShareInfoBean info) {
        this.shareInfoBean = info;
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.show();
        }
    }

    private void regToWx() {
        String mAppID = "WX_APP_ID_PLACEHOLDER";
        iwxapi = WXAPIFactory.createWXAPI(context, mAppID, false);
        // Registration runs in the constructor, before any share can be sent through this
        // instance.
        iwxapi.registerApp(mAppID);
    }

    private void setBehaviorCallback() {
        // design_bottom_sheet is the container BottomSheetDialog wraps around the content, so this
        // lookup needs setContentView to have run first.
        View view = mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet down to hidden closes the dialog; resetting to collapsed
                // makes the next show appear on screen instead of staying hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before any image loading starts, so a slow thumbnail download does
        // not keep it on screen.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
        int id = v.getId();
        if (id == R.id.rv_wx) {
            initNetWorkImage(context, v.getId());
        } else if (id == R.id.rv_friends) {
            initNetWorkImage(context, v.getId());
        }
    }


    @SuppressLint("StaticFieldLeak")
    private void initNetWorkImage(final Activity context, final int checkedId) {
        // Nothing is shared while onBindData has not supplied content.
        if (shareInfoBean == null) return;
        // 设置为空加载微信中默认的图片
        if (TextUtils.isEmpty(shareInfoBean.getThumb())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;//获取原图片的大小，不去解析整张图片
            // Glide loads the bundled logo and calls back on the main thread, so toVXSharePhoto
            // runs there directly.
            Glide.with(context).asBitmap().load(R.mipmap.rc_logo).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull @NotNull Bitmap resource, @Nullable @org.jetbrains.annotations.Nullable Transition<? super Bitmap> transition) {
                    toVXSharePhoto(resource, checkedId);
                }
            });
        } else {
            // submit(150, 150).get() blocks, so the remote thumbnail is fetched off the main
            // thread, and the result is handed to toVXSharePhoto in onPostExecute on the main
            // thread.
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    Bitmap resource = null;
                    try {
                        resource = Glide.with(context).asBitmap().load(shareInfoBean.getThumb()).submit(150, 150).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resource;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    toVXSharePhoto(bitmap, checkedId);
                }
            }.execute();
        }
    }

    private void toVXSharePhoto(Bitmap bmp, int checkedId) {
        if (shareInfoBean == null || bmp == null) {
            ToastUtil.toastShort("分享的内容为空");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfoBean.getWebPageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareInfoBean.getTitle();
        msg.description = shareInfoBean.getDescription();
        // The bitmap belongs to Glide's cache, so it is not recycled here.
        msg.thumbData = ImageUtil.bmpToByteArray(bmp, false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        // Only the two button ids reach here: rv_wx sends to a chat session, and rv_friends posts
        // to the Moments timeline.
        if (checkedId == R.id.rv_wx) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (checkedId == R.id.rv_friends) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // The type is followed by the current time in milliseconds, so each request carries its
        // own transaction tag; a null type yields the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
