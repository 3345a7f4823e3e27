/*
 * Works like the first notice dialog but uses its own layout and a longer sentence saying consent
 * to both documents is required before service. showDialog shows a non-cancelable Dialog whose
 * text links to the user agreement and the privacy policy. Tapping a link opens AgreementActivity
 * for that document while the dialog stays up. Tapping a button dismisses it and then tells any
 * registered DialogOnclick which choice was made.
 */
package com.selmebex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.activities.AgreementActivity;
import com.raldevan.base.app.utils.IntentUtil;

public class TipRemindDialog2 {

    private Context context;
    private DialogOnclick dialogOnclick;
    /**
     * Set by showDialog; reading it earlier yields null.
     */
    public Dialog dialog;

    public TipRemindDialog2(Context context) {
        this.context = context;
    }

    public void showDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.tip_remind_dialog2, null);
        dialog = new Dialog(context, R.style.TipDialogStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // With cancel disabled, the confirm and cancel buttons are the only ways to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        TextView cancel = view.findViewById(R.id.tv_dialog_cancel1);
        TextView sure = view.findViewById(R.id.tv_dialog_sure1);
        TextView content = view.findViewById(R.id.tv_content);
        content.setText(getClickableSpan());
        //设置TextView可点击
        content.setMovementMethod(LinkMovementMethod.getInstance());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no listener is registered; with one, cancel runs
                // after the dismissal.
                dialog.dismiss();
                if(dialogOnclick != null){
                    dialogOnclick.cancel();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then sure is called if a listener exists.
                dialog.dismiss();
                if(dialogOnclick != null){
                    dialogOnclick.sure();
                }
            }
        });
    }

    //SpannableString对象设置各种可点击文本
    private SpannableString getClickableSpan() {
        // Here the first title mark sits at index 12, so the user agreement title with its marks
        // covers 12–17 and the privacy title covers 19–24; the exclusive end values 18 and 25
        // match those ranges.
        SpannableString spanString = new SpannableString("根据政策要求，您需要同意《用户协议》和《隐私政策》，我们才能为您提供相关服务。");
        //设置下划线文字
        spanString.setSpan(new UnderlineSpan(), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的单击事件
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle data = new Bundle();
                data.putBoolean("hideBottom", true);
                data.putString("title_key","用户协议");
                data.putString("url_key","https://app.example/index.html#/UserPolicy");
                // The context must be an Activity for this cast to succeed; the result returns
                // there under request code 999.
                IntentUtil.startActivityForResult((Activity) context, AgreementActivity.class, data, 999);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline that the clickable span would otherwise draw itself.
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.tip_link_color));
        // Colours the agreement title, the same range as the click span above.
        spanString.setSpan(foregroundColorSpan, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //设置文字的单击事件
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle data = new Bundle();
                data.putString("title_key","隐私政策");
                data.putBoolean("hideBottom", true);
                data.putString("url_key","https://app.example/index.html#/PrivacyPolicy");
                // Launches the same screen with the privacy title and address.
                IntentUtil.startActivityForResult((Activity) context, AgreementActivity.class, data, 999);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.tip_link_color));
        spanString.setSpan(foregroundColorSpan1, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public interface DialogOnclick{
        void sure();
        void cancel();
    }

    /**
     * The listener may be swapped at any time, because the button handlers read it only when
     * clicked.
     */
    public void setDialogOnclick(DialogOnclick dialogOnclick) {
        this.dialogOnclick = dialogOnclick;
    }

}
