/*
 * Builds and shows the app's bottom-sheet dialogs: two confirm sheets, a sex picker, an
 * image-source picker, a hotline prompt, and several forms that collect a phone number and
 * sometimes a requirement text. Each public method follows the same steps. It inflates its own
 * layout and sets it as the content of a new FixBottomSheetDialog. It wires click handlers that
 * dismiss the sheet and report the user's choice through one of the nested callback interfaces,
 * then shows the dialog and returns it so the caller can dismiss it later. The class holds no
 * state; every dialog keeps its views and callback inside its own listeners. The phone forms
 * prefill the stored user phone and check it with PhoneUtils.isMobile before any callback runs,
 * and two of them add a tappable agreement line built by getClickableSpan.
 */
package com.selmebex.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmebex.app.R;
import com.selmebex.app.activities.AgreementActivity;
import com.selmebex.app.manager.UserInfoManager;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

/**
 * Has no fields, so one instance can build any number of dialogs, and each call returns a dialog
 * independent of the others.
 */
public class MyBottomSheetDialog {

    /**
     * Shows a confirm sheet with the given tips text. Sure dismisses and then calls
     * callBack.onSure(). Cancel only dismisses, and neither cancel nor dragging the sheet hidden
     * reports anything to the caller. callBack is invoked without a null check, so it must be
     * non-null.
     */
    public BottomSheetDialog show(final Activity activity, String tips, final OnSureCallBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        // Inflated without a parent; setContentView below places the view inside the sheet
        // container that BottomSheetDialog creates.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sure, null, false);
        TextView tv = view.findViewById(R.id.tips_tv);
        tv.setText(tips);
        // Must run before the design_bottom_sheet lookup further down, because BottomSheetDialog
        // creates that container when content is set.
        mBottomSheetDialog.setContentView(view);
        view.findViewById(R.id.sure_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mBottomSheetDialog.dismiss();
              // Dismiss runs first, so the sheet is already closing when onSure runs.
              callBack.onSure();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // design_bottom_sheet is the Material container that BottomSheetDialog wraps the content
        // in. BottomSheetBehavior.from returns the behavior attached to it and throws if the view
        // has none.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A drag past the hide threshold ends in STATE_HIDDEN. The dialog is then
                // dismissed and the behavior is set back to collapsed, so its state no longer
                // reads hidden.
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
        // Called only after every listener is attached, so no tap can reach a button that has no
        // handler yet.
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    //咨询
    public BottomSheetDialog showConsult(final Activity activity, final OnCallBack callBack) {
        // Consultation form. The sure button validates the phone field and hands it to onSure. The
        // hotline button dismisses and passes a fixed number to hotCall without reading the field.
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_consultation, null, false);
        final EditText phoneEt = view.findViewById(R.id.phone_et);
        mBottomSheetDialog.setContentView(view);
        // The stored phone is read once, when the sheet is built, so later changes to it do not
        // reach an open dialog.
        String phone = UserInfoManager.getInstance().getPhone();
        // A null or empty stored phone leaves the field as the layout defines it. Otherwise the
        // field is filled and the cursor moves to the end of the text.
        if (!TextUtils.isEmpty(phone)) {
            phoneEt.setText(phone);
            phoneEt.setSelection(phone.length());
        }
        view.findViewById(R.id.sure_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With a null callBack the sure button does nothing at all: no validation and no
                // dismiss, so the sheet stays open.
                if (null != callBack) {
                    String phone = phoneEt.getText().toString();
                    // An invalid number shows a toast and returns early, keeping the sheet open
                    // with the typed text for correction. Only a number that PhoneUtils.isMobile
                    // accepts dismisses the sheet and reaches onSure.
                    if (!PhoneUtils.isMobile(phone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    mBottomSheetDialog.dismiss();
                    callBack.onSure(phone);
                }

            }
        });
        view.findViewById(R.id.hotline_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike sure, this dismisses before the null check, so the sheet closes even when
                // no callback was given.
                mBottomSheetDialog.dismiss();
                if (null != callBack) {
                    callBack.hotCall("400-555-0100");
                }
            }
        });
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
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
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * onSure receives the phone text exactly as typed, after PhoneUtils.isMobile accepted it.
     * hotCall receives the fixed hotline string.
     */
    public interface OnCallBack {
        void onSure(String txt);

        void hotCall(String num);
    }

    /**
     * sexTxt chooses the starting icon: "1" selects the man icon, "2" the woman icon, and any
     * other value leaves both unselected (null included, since TextUtils.equals accepts it). The
     * selected flag on the two ImageViews is the only record of the choice: the rows set it and
     * sure reads it back.
     */
    public BottomSheetDialog showSex(final Activity activity, final String sexTxt, final OnSexBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sex, null, false);
        LinearLayout manTv = view.findViewById(R.id.man_tv);
        LinearLayout womanTv = view.findViewById(R.id.woman_tv);
        final ImageView manIv = view.findViewById(R.id.man_iv);
        final ImageView womanIv = view.findViewById(R.id.woman_tv1);
        if (TextUtils.equals(sexTxt, "1")) {
            manIv.setSelected(true);
        } else if (TextUtils.equals(sexTxt, "2")) {
            womanIv.setSelected(true);
        } else {
            manIv.setSelected(false);
            womanIv.setSelected(false);
        }
        mBottomSheetDialog.setContentView(view);
        // Each row selects its own icon and clears the other, so after any tap exactly one icon is
        // selected.
        manTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                manIv.setSelected(true);
                womanIv.setSelected(false);

            }
        });
        womanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manIv.setSelected(false);
                womanIv.setSelected(true);
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Reports "1" or "2" from whichever icon is selected. If neither is selected, no callback
        // fires, but the sheet is still dismissed. Here dismiss runs after the callback.
        view.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callBack) {
                    if (manIv.isSelected()) {
                        callBack.onSex("1");
                    } else if (womanIv.isSelected()) {
                        callBack.onSex("2");
                    }
                }
                mBottomSheetDialog.dismiss();
            }
        });
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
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
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Also used by showKefu, which sends a phone string rather than a sex code through onSex.
     */
    public interface OnSexBack {
        void onSex(String sex);
    }


    /**
     * Reports the chosen source as an int: 1 for the photograph row, 2 for the album row, 0 for
     * cancel. Each button dismisses before calling back. Dragging the sheet hidden dismisses it
     * with no onSelect call, so a caller cannot count on receiving 0.
     */
    public BottomSheetDialog showChose(final Activity activity, final OnSelectBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select, null, false);
        mBottomSheetDialog.setContentView(view);
        view.findViewById(R.id.photograph_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (null != callBack) {
                    callBack.onSelect(1);
                }
            }
        });
        view.findViewById(R.id.album_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (null != callBack) {
                    callBack.onSelect(2);
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (null != callBack) {
                    callBack.onSelect(0);
                }
            }
        });
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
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
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * type is 0, 1 or 2, as sent by showChose.
     */
    public interface OnSelectBack {
        void onSelect(int type);
    }

    /**
     * Call dismisses and passes the fixed hotline string to callBack.onSex; cancel only dismisses.
     * With a null callBack, call still closes the sheet.
     */
    public BottomSheetDialog showKefu(final Activity activity, final OnSexBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_kefu, null, false);
        mBottomSheetDialog.setContentView(view);
        view.findViewById(R.id.call_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (null != callBack) {
                    callBack.onSex("400-555-0100");
                }

            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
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
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Same flow as show, but with a fixed layout and no tips text. Sure dismisses and then calls
     * onSure on a callBack that must be non-null; cancel only dismisses.
     */
    public BottomSheetDialog showCancelAccount(final Activity activity, final OnSureCallBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_xiaohao, null, false);
        mBottomSheetDialog.setContentView(view);
        view.findViewById(R.id.sure_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mBottomSheetDialog.dismiss();
                callBack.onSure();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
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
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }


    /**
     * title is shown as given and also picks the wording. An exact match with "立即砍价" sets the
     * bargain text on both tips and button; any other title, null included, sets the price-query
     * text. Only the sure button has a handler, so the sheet closes either after a valid phone or
     * by dragging it hidden.
     */
    public BottomSheetDialog getPriceDialog(final Activity activity, String title, final OnSureBack callBack) {
        final BottomSheetDialog dialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_buy_xts, null, false);
        TextView title_tv = view.findViewById(R.id.title_tv);
        EditText phone_et = view.findViewById(R.id.phone_et);
        TextView tips_tv = view.findViewById(R.id.tips_tv);
        TextView buy_tv = view.findViewById(R.id.sure_tv);
        title_tv.setText(title);

        if (TextUtils.equals("立即砍价", title)) {
            tips_tv.setText("立即帮我砍价");
            buy_tv.setText("立即帮我砍价");
        } else {
            tips_tv.setText("立即帮我查询价格");
            buy_tv.setText("立即帮我查询价格");
        }

        dialog.setContentView(view);
        TextView agreement_tv = view.findViewById(R.id.agreement_tv);
        // Each dialog gets its own SpannableString, whose click handlers start activities from
        // this activity.
        agreement_tv.setText(getClickableSpan(activity));
        // Without LinkMovementMethod the spans would still be drawn, but taps would never reach
        // ClickableSpan.onClick.
        agreement_tv.setMovementMethod(LinkMovementMethod.getInstance());
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phone_et.setText(phone);
            phone_et.setSelection(phone.length());
        }
        buy_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != callBack) {
                    String phone = phone_et.getText().toString();
                    if (!PhoneUtils.isMobile(phone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    // Dismisses before onSure, the same order as showConsult.
                    dialog.dismiss();
                    callBack.onSure(phone);
                }
            }
        });

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Same phone form as getPriceDialog with a fixed layout and no title: prefilled phone,
     * agreement line, and a sure button that validates before dismissing.
     */
    public BottomSheetDialog contactSellerDialog(final Activity activity, final OnSureBack callBack) {
        final BottomSheetDialog dialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_contact_seller, null, false);
        final EditText phone_et = view.findViewById(R.id.phone_et);
        dialog.setContentView(view);
        TextView agreement_tv = view.findViewById(R.id.agreement_tv);
        agreement_tv.setText(getClickableSpan(activity));
        agreement_tv.setMovementMethod(LinkMovementMethod.getInstance());
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phone_et.setText(phone);
            phone_et.setSelection(phone.length());
        }
        view.findViewById(R.id.sure_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != callBack) {
                    String phone = phone_et.getText().toString();
                    if (!PhoneUtils.isMobile(phone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    dialog.dismiss();
                    callBack.onSure(phone);
                }
            }
        });

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shared by getPriceDialog, contactSellerDialog and consultingDialog. In each of them phone
     * has already passed PhoneUtils.isMobile when onSure is called.
     */
    public interface OnSureBack {
        void onSure(String phone);
    }

    /**
     * type 1 sets the patent title, button text, blue button background and hint. Every other
     * value sets the trademark texts and the red background. The same type later picks which
     * empty-requirement toast to show.
     */
    public BottomSheetDialog needBuyDialog(final Activity activity, final int type, final OnBuyBack callBack) {
        final BottomSheetDialog dialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_buy_fwsq, null, false);
        final TextView title_tv = view.findViewById(R.id.title_tv);
        final EditText phone_et = view.findViewById(R.id.phone_et);
        EditText need_et = view.findViewById(R.id.need_et);
        TextView buy_tv = view.findViewById(R.id.sure_tv);
        if (type == 1) {
            title_tv.setText("专利求购服务");
            buy_tv.setText("立即帮我推荐专利");
            buy_tv.setBackgroundResource(R.drawable.bg_eeeeee_blue);
            need_et.setHint("请输入您对专利的要求，例如∶未下证的发明专利，化工领域");
        } else {
            title_tv.setText("商标求购服务");
            buy_tv.setText("立即帮我推荐商标");
            buy_tv.setBackgroundResource(R.drawable.bg_eeeeee_red);
            need_et.setHint("请输入您对商标的要求，例如：化妆品商标，名字要求带有 妆字");
        }
        dialog.setContentView(view);
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phone_et.setText(phone);
            phone_et.setSelection(phone.length());
        }
        buy_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The checks run in order, phone first and then the requirement, so a bad phone is
                // reported even when the requirement is also empty. Only when both pass does
                // onSure get them; the dialog is dismissed after the callback returns.
                if (null != callBack) {
                    String phone = phone_et.getText().toString();
                    if (!PhoneUtils.isMobile(phone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    String need = need_et.getText().toString();

                    // Emptiness is tested on the raw text, so a requirement of only spaces passes
                    // this check.
                    if (TextUtils.isEmpty(need)) {
                        if (type == 1) {
                            ToastUtil.toastShort("请输入您对专利的要求");
                        } else {
                            ToastUtil.toastShort("请输入您对商标的要求");
                        }
                        return;
                    }
                    callBack.onSure(phone, need);
                    dialog.dismiss();
                }
            }
        });
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * type 1 sets the patent query title, hint and red background. Other values set the trademark
     * texts and bg_query_btn. type is read only here, while the view is being filled.
     */
    public BottomSheetDialog consultingDialog(final Activity activity, int type, final OnSureBack callBack) {
        final BottomSheetDialog dialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_query, null, false);
        TextView title_tv = view.findViewById(R.id.title_tv);
        TextView tips_tv = view.findViewById(R.id.hint_tv);
        EditText phone_et = view.findViewById(R.id.phone_et);
        TextView buy_tv = view.findViewById(R.id.sure_tv);
        if (type == 1) {
            title_tv.setText("免费查询能否申请专利");
            tips_tv.setText("先查询后注册，提升专利申请成功率！");
            buy_tv.setBackgroundResource(R.drawable.bg_eeeeee_red);
        } else {
            title_tv.setText("免费查询能否注册商标");
            tips_tv.setText("先查询后注册，提升商标注册成功率！");
            buy_tv.setBackgroundResource(R.drawable.bg_query_btn);
        }
        dialog.setContentView(view);
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phone_et.setText(phone);
            phone_et.setSelection(phone.length());
        }
        buy_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != callBack) {
                    String phone = phone_et.getText().toString();
                    if (!PhoneUtils.isMobile(phone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    // Here onSure runs before dismiss, the reverse of getPriceDialog and
                    // contactSellerDialog.
                    callBack.onSure(phone);
                    dialog.dismiss();
                }
            }
        });
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Builds the agreement line shown under two of the phone forms. The text is 17 characters
     * long, and span ranges include the start and exclude the end. So 4 to 10 covers indices 4
     * through 9, the first bracketed title, and 11 to 17 covers indices 11 through 16, the second.
     * The character at index 10 between them stays plain. Any change to the text means recomputing
     * these offsets.
     */
    private SpannableString getClickableSpan(final Activity activity) {

        SpannableString spanableInfo = new SpannableString("及示例云《用户协议》和《隐私政策》");
        // Only the first title gets an UnderlineSpan; the second range has none.
        spanableInfo.setSpan(new UnderlineSpan(), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Builds a bundle with the title, the page address and hideBottom set to true,
                // then starts AgreementActivity from the given activity through IntentUtil with
                // request code 999.
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideBottom", true);
                bundle.putString("title_key", "用户协议");
                bundle.putString("url_key", "https://agreement.example/index.html#/UserPolicy");
                IntentUtil.startActivityForResult(activity, AgreementActivity.class, bundle,999);
            }

            // ClickableSpan's default drawing underlines the text and applies the link color. This
            // override does not call super, so it skips both, and the ForegroundColorSpan added
            // next sets the color.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        }, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colors the same 4 to 10 range with R.color.user_login, read from the activity's
        // resources.
        spanableInfo.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.user_login)), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Second link, over 11 to 17. It differs from the first only in its title and page
        // address, and it opens the same activity with the same request code.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Bundle bundle = new Bundle();
                bundle.putString("title_key", "隐私政策");
                bundle.putBoolean("hideBottom", true);
                bundle.putString("url_key", "https://agreement.example/index.html#/PrivacyPolicy");
                IntentUtil.startActivityForResult(activity, AgreementActivity.class, bundle,999);

            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Gives the second title the same user_login color as the first, so both links look alike.
        spanableInfo.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.user_login)), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    /**
     * Receives a phone that passed PhoneUtils.isMobile and a non-empty requirement string from
     * needBuyDialog.
     */
    public interface OnBuyBack {
        void onSure(String phone, String need);
    }

    /**
     * Used by show and showCancelAccount. It carries no data, only the fact that sure was tapped.
     */
    public interface OnSureCallBack {
        void onSure();
    }
}
