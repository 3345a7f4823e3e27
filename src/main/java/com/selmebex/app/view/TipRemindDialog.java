/*
 * Shows a modal notice whose text links to the user agreement and the privacy policy, and reports
 * which of its two buttons was pressed. showDialog inflates the layout, shows a non-cancelable
 * Dialog, and fills the content TextView with the span text built by getClickableSpan. Each link
 * tap opens AgreementActivity with a title and page address and leaves the dialog open. Each
 * button dismisses the dialog and then calls the matching DialogOnclick method, if a listener was
 * set.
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

public class TipRemindDialog {

    private Context context;
    private DialogOnclick dialogOnclick;
    /**
     * Null until showDialog runs, and replaced with a new Dialog on each call.
     */
    public Dialog dialog;

    public TipRemindDialog(Context context) {
        this.context = context;
    }

    public void showDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.tip_remind_dialog, null);
        dialog = new Dialog(context, R.style.TipDialogStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Back and outside touches do not close the dialog, so it ends only through the two
        // buttons, each of which fires one callback.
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
                // Dismissal happens before the callback, and a null listener simply closes the
                // dialog. The field is read at click time, so setDialogOnclick may be called
                // before or after showDialog.
                dialog.dismiss();
                if(dialogOnclick != null){
                    dialogOnclick.cancel();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(dialogOnclick != null){
                    dialogOnclick.sure();
                }
            }
        });
    }

    //SpannableString对象设置各种可点击文本
    private SpannableString getClickableSpan() {
        // The text has 20 characters; the first bracketed title spans indices 7 to 12 and the
        // second 14 to 19, so the exclusive ranges 7–13 and 14–20 include the title marks
        // themselves.
        SpannableString spanString = new SpannableString("请在使用前查阅《用户协议》和《隐私政策》");
        //设置下划线文字
        spanString.setSpan(new UnderlineSpan(), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的单击事件
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle data = new Bundle();
                data.putBoolean("hideBottom", true);
                data.putString("title_key","用户协议");
                data.putString("url_key","https://app.example/index.html#/UserPolicy");
                // The cast needs the dialog to have been built with an Activity context, or a tap
                // throws ClassCastException; the result comes back to that Activity under request
                // code 999.
                IntentUtil.startActivityForResult((Activity) context, AgreementActivity.class, data, 999);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the clickable span from turning on underlining through its own paint
                // update.
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.tip_link_color));
        // Colours the same 7–13 range that the click and underline spans cover.
        spanString.setSpan(foregroundColorSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //设置文字的单击事件
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle data = new Bundle();
                data.putBoolean("hideBottom", true);
                data.putString("title_key","隐私政策");
                data.putString("url_key","https://app.example/index.html#/PrivacyPolicy");
                // Same launch as the first link, differing only in title and address.
                IntentUtil.startActivityForResult((Activity) context, AgreementActivity.class, data, 999);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.tip_link_color));
        spanString.setSpan(foregroundColorSpan1, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * sure answers the confirm button and cancel the cancel button; both run after the dialog is
     * dismissed.
     */
    public interface DialogOnclick{
        void sure();
        void cancel();
    }

    public void setDialogOnclick(DialogOnclick dialogOnclick) {
        this.dialogOnclick = dialogOnclick;
    }

}
