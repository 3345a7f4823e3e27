/*
 * Offers one-tap phone-number login through the JVerification SDK, with PhoneLoginActivity as the
 * fallback. Callers first request READ_PHONE_STATE. Only a full grant, with the SDK initialized
 * and verification available, shows a loading dialog, builds the custom authorization page and
 * calls loginAuth; every other case starts PhoneLoginActivity for a result. On a successful SDK
 * result, the returned token is posted to the server from a background thread. A good reply saves
 * the user, posts LoginSuccess on EventBus and closes the page. The singleton shares the checkbox
 * flag, the cover view and the dialog across these callbacks, so uiConfig must run before
 * loginAuth.
 */
package com.selmebex.app.jverification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.selmebex.app.R;
import com.selmebex.app.activities.PhoneLoginActivity;
import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.bean.OnLoginBean;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.manager.UserInfoManager;
import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// 极光一键登录
public class JVerificationManager {
    /**
     * Media type of the JSON body that tokenLogin builds around the SDK token.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile so a thread passing the unlocked null check in getInstance sees a fully constructed
     * object.
     */
    private static volatile JVerificationManager instance;

    /**
     * Overlay created anew by every uiConfig call and shown or hidden by the page event listener;
     * it is null until uiConfig first runs.
     */
    TextView loginBtnCover;

    /**
     * Double-checked lazy singleton: the outer check avoids locking once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static JVerificationManager getInstance() {
        if (instance == null) {
            synchronized (JVerificationManager.class) {
                if (instance == null) {
                    instance = new JVerificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only a full grant, a successful SDK init and a positive checkVerifyEnable reach
     * oneKeyJiGuang, with a null fragment so results come back to the activity; partial grant,
     * denial, failed init or unavailable verification all fall back to loginPhone.
     */
    public void oneKeyLogin(Activity activity, Bundle bundle) {
        XXPermissions.with(activity)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // With the single permission requested, all is false only when that
                        // permission was not granted.
                        if (all) {
                            if (JVerificationInterface.isInitSuccess()) {
                                if (!JVerificationInterface.checkVerifyEnable(ProjectInit.getApplicationContext())) {
                                    loginPhone(activity, bundle);
                                } else {
                                    oneKeyJiGuang(activity, null, bundle);
                                }
                            } else {
                                loginPhone(activity, bundle);
                            }
                        } else {
                            loginPhone(activity, bundle);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        loginPhone(activity, bundle);
                    }
                });
    }

    /**
     * Same decision path as oneKeyLogin, but the fragment is carried through so every fallback is
     * started from the fragment and its onActivityResult receives the result.
     */
    public void oneKeyLoginFragment(Activity activity, Fragment fragment, Bundle bundle) {
        XXPermissions.with(activity)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (JVerificationInterface.isInitSuccess()) {
                                if (!JVerificationInterface.checkVerifyEnable(ProjectInit.getApplicationContext())) {
                                    loginPhone(activity, fragment, bundle);
                                } else {
                                    oneKeyJiGuang(activity, fragment, bundle);
                                }
                            } else {
                                loginPhone(activity, fragment, bundle);
                            }
                        } else {
                            loginPhone(activity, fragment, bundle);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        loginPhone(activity, fragment, bundle);
                    }
                });
    }

    /**
     * Starting from the fragment routes the result with request code 10086 to the fragment;
     * overridePendingTransition must follow the start call directly to animate this transition.
     */
    final void loginPhone(Activity activity, Fragment fragment, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, PhoneLoginActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 10086);
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_null);
    }

    /**
     * Activity variant: the result with request code 10086 goes to the activity's
     * onActivityResult.
     */
    final void loginPhone(Activity activity, Bundle bundle) {
        IntentUtil.startActivityForResult(activity, PhoneLoginActivity.class, bundle, 10086);
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_null);
    }

    /**
     * Mirrors the page's privacy checkbox; it starts false to match setPrivacyState(false) and is
     * reset on every launch and when the page closes.
     */
    boolean checked = false;

    /**
     * The order matters: reset the flag, show the dialog, then configure the page so loginBtnCover
     * exists before loginAuth opens it and the listener touches it.
     */
    public void oneKeyJiGuang(Activity activity, Fragment fragment, Bundle bundle) {
        checked = false;
        showLoadingDialog(activity);
        uiConfig(activity, fragment, bundle);
        LoginSettings settings = new LoginSettings();
        // With auto-finish off, the page is closed only by the 6001 branch, the other-login view
        // and a successful tokenLogin.
        settings.setAutoFinish(false);//设置登录完成后是否自动关闭授权页面
        // 15 * 1000 = 15000 ms.
        settings.setTimeout(15 * 1000);//设置拉起授权页超时时间（毫秒）
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                //授权页事件回调
                MyLog.d("=====cmd=====>:" + cmd + "====msg====>:" + msg);
                // Hiding the cover lets taps reach the real login button underneath; showing it
                // again makes the cover catch them.
                if (cmd == 6) { //隐私协议已勾选
                    checked = true;
                    loginBtnCover.setVisibility(View.GONE);
                } else if (cmd == 7) {//隐私协议取消勾选
                    checked = false;
                    loginBtnCover.setVisibility(View.VISIBLE);
                } else if (cmd == 2) {
                    // The auth page was closed, so the loading dialog goes with it.
                    checked = false;
                    dismissLoadingDialog();
                } else if (cmd == 1) {
                    // Only the dialog is dismissed for this event; the checkbox flag stays as it
                    // is.
                    dismissLoadingDialog();
                }
            }
        });

        // The result is moved onto the activity's UI thread because every branch touches the
        // dialog or starts activities.
        JVerificationInterface.loginAuth(ProjectInit.getApplicationContext(), settings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.d("code=" + code + " ,operator=" + operator);
                        dismissLoadingDialog();
                        // 6000 starts the token exchange, 6001 closes the page and falls back,
                        // 6002 does nothing more, and every other code falls back to phone login
                        // without closing the page here.
                        switch (code) {
                            case 6000:
                                MyLog.d("code=" + code + " ,operator=" + operator);
                                // A fresh thread runs tokenLogin; its Retrofit callbacks come back
                                // through the main looper via callbackExecutor.
                                new Thread(new Runnable() { // 联网操作网络请求
                                    @Override
                                    public void run() {
                                        tokenLogin(activity, content);
                                    }
                                }).start();
                                break;
                            case 6001:
                                // The page is closed before the fallback screen starts so the two
                                // are not stacked.
                                JVerificationInterface.dismissLoginAuthActivity();
                                MyLog.e("tag", "code=" + code + ", message=" + content);
                                if (fragment != null) {
                                    loginPhone(activity, fragment, bundle);
                                } else {
                                    loginPhone(activity, bundle);
                                }
                                break;
                            // The dialog was already dismissed above, so nothing else happens for
                            // this code.
                            case 6002:
                                break;
                            default:
                                MyLog.e("code=" + code + ", token=" + content + " ,operator=" + operator);
                                if (fragment != null) {
                                    loginPhone(activity, fragment, bundle);
                                } else {
                                    loginPhone(activity, bundle);
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * The one loading dialog this manager references; showLoadingDialog replaces it and
     * dismissLoadingDialog clears it.
     */
    private AlertDialog alertDialog;
    //授权页面自定义
    private void uiConfig(Activity activity, Fragment fragment, Bundle bundle) {
        JVerifyUIConfig.Builder authBuilder = new JVerifyUIConfig.Builder();
        // 导航部分
        authBuilder
                .setNavColor(Color.WHITE)//导航栏背景颜色
                .setNavTransparent(false)//导航栏是否透明
                .setNavReturnImgPath("login_close_icon");

        // logo配置
        authBuilder
                .setLogoImgPath("login_logo_icon")//logo图片
                .setLogoWidth(169)//logo宽度，单位dp
                .setLogoHeight(100)//logo高度，单位dp
                .setLogoOffsetY(60);//logo偏移量dp

        // 号码栏
        authBuilder
                .setNumberColor(Color.BLACK)//号码栏字体颜色
                .setNumFieldOffsetY(200);//号码栏相对于屏幕顶端的偏移量dp
        // slogan
        authBuilder
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(235);
        // 登录按钮
        authBuilder
                .setLogBtnImgPath("login_btn_normal")//登录按钮图片
                .setLogBtnText("\u4e00\u952e\u767b\u5f55")//登录按钮文字
                .setLogBtnTextColor(Color.WHITE)//登录按钮文字颜色
                .setLogBtnOffsetY(300)//登录按钮相对于屏幕顶端的偏移量dp
                .setLogBtnWidth(250)//dp
                .setLogBtnHeight(45)//dp
                .setLogBtnTextColor(Color.WHITE);
        // 条款相关

        authBuilder.setPrivacyState(false)//设置隐私条款的默认状态，是否勾选
                .setUncheckedImgPath("icon_agree_none")
                .setCheckedImgPath("icon_agree")
                .setPrivacyCheckboxSize(14)
                .setAppPrivacyColor(0xff999999, 0xff4eacf5)
                .setPrivacyText("\u767b\u5f55\u5373\u540c\u610f\u300a", "\u300b\u5e76\u6388\u6743\u793a\u4f8b\u5e73\u53f0APP\u83b7\u53d6\u672c\u673a\u53f7\u7801")
                .setPrivacyTextCenterGravity(false) //是否居中对齐
                .setPrivacyTextSize(11)
                .setPrivacyCheckboxInCenter(false)
                .setPrivacyOffsetX(30)//协议X轴偏移量
                //隐私协议页面标题颜色
                .setPrivacyNavColor(0xffffffff)
                .setPrivacyNavTitleTextColor(0xff000000)
                .setPrivacyStatusBarColorWithNav(false)
                .setPrivacyNavReturnBtnPath("login_close_icon");

        // Each custom view gets its own LayoutParams object, since setLayoutParams keeps the
        // instance and mutating a shared one would move both views.
        RelativeLayout.LayoutParams lp;

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom margin of 90 dp; at density 3.0 that is 90 * 3 + 0.5, truncated to 270 px.
        lp.setMargins(0, 0, 0, dp2Pix(ProjectInit.getApplicationContext(), 90));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        //配置其他的登录方式  自定义布局
        TextView tvPhoneLogin = new TextView(ProjectInit.getApplicationContext());
        tvPhoneLogin.setText("\u5176\u4ed6\u65b9\u5f0f\u767b\u5f55");
        tvPhoneLogin.setTextColor(Color.parseColor("#09DFA1"));
        tvPhoneLogin.setLayoutParams(lp);
        //添加自定义布局到授权页面  可以设置单击回调事件
        authBuilder.addCustomView(tvPhoneLogin, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                MyLog.d("=========tvPhoneLogin======>:");
                //跳转到其他的页面
                if (fragment != null) {
                    loginPhone(activity, fragment, bundle);
                } else {
                    loginPhone(activity, bundle);
                }
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });

        // At density 2.0 this gives 500 by 90 px with a 600 px top margin, matching the login
        // button's 250 by 45 dp at offset 300 dp.
        lp = new RelativeLayout.LayoutParams(dp2Pix(ProjectInit.getApplicationContext(), 250), dp2Pix(ProjectInit.getApplicationContext(), 45));
        lp.setMargins(0, dp2Pix(ProjectInit.getApplicationContext(), 300), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // 覆盖在登录按钮上，未勾选协议时拦截点击
        loginBtnCover = new TextView(ProjectInit.getApplicationContext());
        loginBtnCover.setBackgroundColor(activity.getResources().getColor(R.color.green_submit));
        loginBtnCover.setLayoutParams(lp);
        authBuilder.addCustomView(loginBtnCover, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                // When the flag is already true the cover is normally gone, so nothing needs doing
                // in that case.
                if (!checked) {
                    ToastUtil.toastShort("\u8bf7\u52fe\u9009\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e");
                }
            }
        });

        // 生效配置
        JVerificationInterface.setCustomUIWithConfig(authBuilder.build());
    }

    /**
     * Any previous dialog is dismissed first. setContentView comes after show() because an
     * AlertDialog installs its own content when first shown, and the window then gets a
     * transparent, full-screen layout.
     */
    public void showLoadingDialog(Activity activity) {
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(true);
        alertDialog.show();
        alertDialog.setContentView(R.layout.view_loading_dialog);
        // Cancelable and touch-outside dismissal let the user close it; such a dialog stays
        // referenced until the next show call replaces it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
    }

    /**
     * Safe to call repeatedly from the event listener and onResult; the reference is cleared only
     * when a showing dialog is dismissed.
     */
    public void dismissLoadingDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Runs on the worker thread from the 6000 branch; synchronized on the singleton, so
     * overlapping calls build and enqueue one at a time, each sending {"loginToken": token}.
     */
    final synchronized void tokenLogin(Activity activity, String loginToken) {
        try {
            HzMzwApi loginApi = new Retrofit.Builder()
                    .client(RetrofitHelper.getOkHttpClient())
                    .baseUrl("https://api.example/api/")
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(HzMzwApi.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginToken", loginToken);
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            loginApi.oneClickLogin(body).enqueue(new Callback<OnLoginBean>() {
                @Override
                public void onResponse(@NonNull Call<OnLoginBean> call, @NonNull Response<OnLoginBean> response) {
                    // Success needs both an HTTP 200 and a body whose own code is 200; a missing
                    // body or any other status shows the failure toast.
                    if (response.body() == null || response.code() != 200) {// 请求错误
                        ToastUtil.toastShort("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u65b9\u5f0f\u767b\u5f55");
                    } else {
                        if (response.body().getCode() == 200) {//登录成功
                            UserInfo userInfo = response.body().getData();
                            // The user is saved before LoginSuccess is posted so subscribers read
                            // the new data, and only then is the authorization page closed.
                            UserInfoManager.getInstance().saveUserInfo(userInfo);//保存个人信息
                            EventBus.getDefault().post(new LoginSuccess());// 发送登录成功的事件
                            JVerificationInterface.dismissLoginAuthActivity();
                        } else {
                            ToastUtil.toastShort("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u65b9\u5f0f\u767b\u5f55");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OnLoginBean> call, @NonNull Throwable t) {
                    ToastUtil.toastShort("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u65b9\u5f0f\u767b\u5f55");
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Reached when building the JSON, the request body or the Retrofit client throws; it
            // shows the same failure toast as a bad response.
            ToastUtil.toastShort("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u65b9\u5f0f\u767b\u5f55");
            e.printStackTrace();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 250 dp at density 2.75 gives
     * 687.5 + 0.5 = 688 px; if the display metrics lookup throws, the dp value is returned
     * unscaled.
     */
    private int dp2Pix(Context context, float dp) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        } catch (Exception e) {
            return (int) dp;
        }
    }
}
