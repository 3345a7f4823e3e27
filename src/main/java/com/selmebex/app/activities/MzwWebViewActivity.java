/*
 * Hosts an H5 page in a JS-bridge WebView and turns its bridge calls into native actions: opening
 * services, sharing, leaving a phone number, searching the mall, opening brand or patent details,
 * or starting one-key login. The start URL and an optional mall item come from the intent extras.
 * When the item is present, a collect button appears and a second presenter checks and adds the
 * collection. The main presenter from createPresent sends the phone leads that leavePhone builds.
 * EventBus is registered while the layout id is fetched and unregistered in onDestroy, and a
 * LoginSuccess event pushes the stored mobile and member id back to the page.
 */
package com.selmebex.app.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.selmebex.app.MainActivity;
import com.selmebex.app.R;
import com.selmebex.app.bean.CallJsBean;
import com.selmebex.app.bean.JsCallBean;
import com.selmebex.app.bean.MallDetailBean;
import com.selmebex.app.bean.ParamBean;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.MallDetailWebViewPresent;
import com.selmebex.app.mvp.present.ServiceWebViewPresent;
import com.selmebex.app.mvp.view.MallDetailWebView;
import com.selmebex.app.mvp.view.ServiceWebView;
import com.selmebex.app.util.MallDetailJumpUtil;
import com.selmebex.app.view.BottomShareDialog;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.selmebex.app.view.WebProgress;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.bean.ShareInfoBean;
import com.raldevan.base.app.events.CollectEvent;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for two presenters: the MVP presenter from createPresent, and collectPresent,
 * which drives ifCollectSuccess, addCollectionSuccess and addCollectionFailed.
 */
public class MzwWebViewActivity extends MvpActivity<ServiceWebView, ServiceWebViewPresent> implements View.OnClickListener, ServiceWebView, MallDetailWebView {

    private BridgeWebView bridgeWebView;
    /**
     * Start URL from the intent; onKeyDown treats it as the bottom of the page history, and share
     * appends "&isShare=1" to it.
     */
    private String url;
    // The mall item that MallDetailJumpUtil hands over; without it the page offers no collecting.
    private MallDetailBean detail;
    private TextView collect;
    /**
     * Created with the activity but attached to this view only in initData when detail is
     * non-null, so its callbacks only come on pages with a mall item.
     */
    private final MallDetailWebViewPresent collectPresent = new MallDetailWebViewPresent();
    private TextView toolbar_title;
    /**
     * Kept at 30 or more: initView sets 30 and onProgressChanged lifts lower values to 30.
     */
    private WebProgress webProgress;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(this);
        // Registers for LoginSuccess events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.activity_web_view_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LinearLayout ll_back = this.findViewById(R.id.ll_back_open);
        webProgress = findViewById(R.id.webProgress);
        toolbar_title = findViewById(R.id.toolbar_title);
        // The bar starts at 30, the same floor that onProgressChanged keeps.
        webProgress.setProgress(30);

        bridgeWebView = this.findViewById(R.id.bridgeWebView);
        // Settings, clients and bridge handlers are set here; the page itself is loaded later in
        // initData.
        initWebView();

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //实现界面出入动画
                MzwWebViewActivity.this.overridePendingTransition(R.anim.vertical_left_in, R.anim.vertical_left_out);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without extras, url and detail stay null, so no collect button is set up.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url_key");
            detail = (MallDetailBean) extras.getSerializable("data_key");
        }
        bridgeWebView.loadUrl(url);
        // The collect button exists only for mall items; its state is fetched only for a logged-in
        // user, otherwise it keeps its layout text until a click leads to login.
        if (detail != null) {
            collectPresent.attachView(this);
            collect = findViewById(R.id.right_text);
            collect.setVisibility(View.VISIBLE);
            collect.setOnClickListener(this);
            if (UserInfoManager.getInstance().isLogin()) {
                collectPresent.ifCollect(this, collectParams());
            }
        }
        MyLog.d("======loadUrl======>:" + url);
    }

    @Override
    public void getNetData() {

    }

    @Override
    public ServiceWebViewPresent createPresent() {
        return new ServiceWebViewPresent();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        bridgeWebView.getSettings().setAllowFileAccess(true);
        bridgeWebView.getSettings().setDomStorageEnabled(true);
        bridgeWebView.getSettings().setJavaScriptEnabled(true);
        bridgeWebView.getSettings().setBuiltInZoomControls(false);

        bridgeWebView.getSettings().setLoadWithOverviewMode(false); // 是否显示滚动的屏幕方式加载内容。如果页面没有明确的规定可视范围时,该设置将适用，即内容宽度超出WebView控件的宽度(或高度).不推荐使用，如果viewport标签中已经设置了viewport属性。默认值 false 参阅getLoadWithOverviewMode()
        bridgeWebView.getSettings().setUseWideViewPort(true);// 是否使用viewport标签指定的宽度,或者WebView自己的手势控制缩放(zoom)窗口的大小。设置false 那么viewport缩放被忽略，如果true如果这个页面中meta tag没有提供viewport的话，WebView将使用web标准的默认值(980)。此属性对WebSettings.setLoadWithOverviewMode(boolean)有影响，Webkit 默认值：True
        bridgeWebView.getSettings().setTextZoom(100); // 文字缩放百分比
        bridgeWebView.getSettings().setBlockNetworkLoads(false); // 是否阻塞网络加载,默认值为false返回 true 如果网络已阻塞
        bridgeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // 不加载混合内容
        // The chrome client feeds the toolbar title and the progress value; the bridge client
        // shows and hides the bar and handles load errors.
        bridgeWebView.setWebChromeClient(new MyWebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        // jumpToNativePage expects a JsCallBean JSON string; requests marked needLogin run only
        // for a logged-in user, otherwise one-key login starts and this request is not run
        // afterwards.
        bridgeWebView.registerHandler("jumpToNativePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d("===========>:" + data);
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    JsCallBean jsCallBean = gson.fromJson(data, JsCallBean.class);
                    // A null bean returns before the callback, so the page gets no reply in that
                    // case; empty data skips parsing but still gets the reply.
                    if (jsCallBean == null) {
                        ToastUtil.toastShort("参数异常");
                        return;
                    }
                    if (jsCallBean.isNeedLogin()) {
                        if (UserInfoManager.getInstance().isLogin()) {
                            businessDeal(jsCallBean);
                        } else {
                            login();
                        }
                    } else {
                        businessDeal(jsCallBean);
                    }
                }
                function.onCallBack("指定Handler收到Web发来的数据，回传数据给你");
            }
        });
        // jumpToWebPage maps a web detail request to a MallDetailBean for MallDetailJumpUtil; only
        // BrandDetailv2 and PatentDetail are handled, and any other page name only gets the reply.
        bridgeWebView.registerHandler("jumpToWebPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d("===========>:" + data);
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    JsCallBean jsCallBean = gson.fromJson(data, JsCallBean.class);
                    if (jsCallBean == null) {
                        ToastUtil.toastShort("参数异常");
                        return;
                    }
                    if (TextUtils.equals("BrandDetailv2", jsCallBean.getPageName())) {
                        ParamBean paramBean = jsCallBean.getParam();
                        if (paramBean == null) return;
                        MallDetailBean searchMallBean = new MallDetailBean();
                        // For brands, the registration number serves as both id and no; e.g.
                        // reg_no "X1" gives id "X1", no "X1" and type "Brand".
                        searchMallBean.setId(paramBean.getReg_no());
                        searchMallBean.setNo(paramBean.getReg_no());
                        searchMallBean.setLogo(paramBean.getShareImage());
                        searchMallBean.setType("Brand");
                        searchMallBean.setName(paramBean.getShareTitle());

                        jump(searchMallBean);
                    } else if (TextUtils.equals("PatentDetail", jsCallBean.getPageName())) {
                        ParamBean paramBean = jsCallBean.getParam();
                        if (paramBean == null) return;
                        MallDetailBean searchMallBean = new MallDetailBean();
                        // Patents use patent_id in the same way, with type "Patent".
                        searchMallBean.setId(paramBean.getPatent_id());
                        searchMallBean.setNo(paramBean.getPatent_id());
                        searchMallBean.setLogo(paramBean.getShareImage());
                        searchMallBean.setType("Patent");
                        searchMallBean.setName(paramBean.getShareTitle());

                        jump(searchMallBean);
                    }
                }
                function.onCallBack("指定Handler收到Web发来的数据，回传数据给你");
            }
        });
    }

    /**
     * Dispatches on pageName; an unknown name, or a missing param in a branch that needs one, does
     * nothing. toStore also works without a param and then searches with an empty keyword.
     */
    private void businessDeal(JsCallBean jsCallBean) {
        Bundle bundle = new Bundle();
        if (TextUtils.equals(jsCallBean.getPageName(), "toMoreService")) {
            bundle.putInt("selectIndex", 0);
            IntentUtil.startActivity(this, MoreServiceActivity.class, bundle);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toShare")) {
            ParamBean paramBean = jsCallBean.getParam();
            if (paramBean == null) return;
            share(paramBean.getTitle(), paramBean.getContent(), paramBean.getImageUrl());
        } else if (TextUtils.equals(jsCallBean.getPageName(), "requestForLeavePhone")) {
            ParamBean paramBean = jsCallBean.getParam();
            if (paramBean == null) return;
            String mobile = UserInfoManager.getInstance().getPhone();
            // requestForLeavePhone passes the page's own type as info_type, together with the
            // stored phone.
            leavePhone(paramBean.getType(), paramBean.getNeed(), mobile);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toStore")) {
            ParamBean paramBean = jsCallBean.getParam();
            String keyword = paramBean != null ? paramBean.getKeyString() : "";
            goMall(keyword);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "leavePhone")) {
            ParamBean paramBean = jsCallBean.getParam();
            if (paramBean == null) {
                return;
            }
            // The leavePhone page sends patents as info_type "5.00" and brands as "1.00"; any
            // other type does nothing. A logged-in user submits directly with the stored phone.
            if (TextUtils.equals("patent", paramBean.getType())) {
                String mobile = UserInfoManager.getInstance().getPhone();

                if (UserInfoManager.getInstance().isLogin()) {
                    leavePhone("5.00", paramBean.getNeed(), mobile);
                } else {
                    if (TextUtils.equals("联系卖家", paramBean.getBtnType())) {
                        // Patent guests get the contact dialog for the 联系卖家 button and the price
                        // dialog for any other button text.
                        showContactSellerDialog("5.00", paramBean.getNeed(), mobile);
                    } else {
                        // 进入价格弹框操作
                        showPriceDialog("5.00", paramBean.getNeed(), mobile, paramBean.getBtnType());
                    }
                }
            } else if (TextUtils.equals("brand", paramBean.getType())) {
                // For brands, 联系卖家 lets a guest enter a number in a dialog, while 立即砍价 needs login
                // first.
                if (TextUtils.equals("联系卖家", paramBean.getBtnType())) {
                    String mobile = UserInfoManager.getInstance().getPhone();

                    if (UserInfoManager.getInstance().isLogin()) {
                        leavePhone("1.00", paramBean.getNeed(), mobile);
                    } else {
                        showContactSellerDialog("1.00", paramBean.getNeed(), mobile);
                    }
                } else if (TextUtils.equals("立即砍价", paramBean.getBtnType())) {
                    String mobile = UserInfoManager.getInstance().getPhone();

                    if (UserInfoManager.getInstance().isLogin()) {
                        leavePhone("1.00", paramBean.getNeed(), mobile);
                    } else {
                        login();
                    }
                } else {
                    // Any other brand button text starts login, whether or not the user is already
                    // logged in.
                    login();
                }
            }

        } else if (TextUtils.equals(jsCallBean.getPageName(), "toMassageCode")) { // 注销页面
            IntentUtil.startActivity(this, CancelAccountActivity.class);
        }
    }

    /**
     * Sends the stored mobile and member id as JSON to the page's loginSuccess handler; the page's
     * reply is ignored. It runs on each LoginSuccess event.
     */
    private void nativeCallJs() {
        // 调用H5方法
        String mobile = SpUtils.getInstance().getStringValue("member_mobile", "");
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        CallJsBean callJsBean = new CallJsBean(mobile, userId);
        Gson gson = new Gson();
        String callJsBeanStr = gson.toJson(callJsBean);
        // H5定义好的handler名称，事件处理后回调的数据
        bridgeWebView.callHandler("loginSuccess", callJsBeanStr, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }

        });

    }

    private void goMall(String keyWord) {
        // 跳转到 商城 添加关键字跳转。
        Bundle bundle = new Bundle();
        // Opens MainActivity with index 2 and from "web"; the keyword may be empty when toStore
        // had no param.
        bundle.putInt("index", 2);
        bundle.putString("from", "web");
        bundle.putString("keyword", keyWord);
        IntentUtil.startActivity(this, MainActivity.class, bundle);
    }

    private void jump(MallDetailBean searchMallBean) {
        MallDetailJumpUtil.jumpMallDetail(this, searchMallBean);
    }

    /**
     * Back steps through the WebView history only while the current URL differs from the start
     * url; on the start page, or with no history, the activity handles back as usual. The cache
     * mode is set to no-cache before going back, and that setting stays for later loads.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //return true 阻止其向下传递事件 return super... 交由系统自行处理
        // 按返回键时，WebView可以回退
        if (keyCode == KeyEvent.KEYCODE_BACK && bridgeWebView.canGoBack()) {
            if (!TextUtils.equals(bridgeWebView.getUrl(), url)) {
                bridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                bridgeWebView.goBack();   // 后退
                return true;    // 已处理
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each override calls super first, keeping BridgeWebViewClient's handling, and then adds
     * progress and error handling.
     */
    private class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            webProgress.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webProgress.hide();
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Any SSL error cancels that load.
            if (null != handler)
                handler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            MyLog.d("=====load error=====");
            // Only a main-frame failure blanks the page; failed images, scripts or other
            // subresources are just logged.
            if (webResourceRequest.isForMainFrame()) {
                webView.loadUrl("about:blank");
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // ll_back_open also has its own listener in initView, and right_text is wired here only
        // when detail is set, so detail is non-null in that branch.
        switch (v.getId()) {
            case R.id.ll_back_open:
                finishActivity(this);
                break;
            case R.id.right_text:
                if (UserInfoManager.getInstance().isLogin()) {
                    collectPresent.addCollection(this, collectParams(), detail.getId());
                } else {
                    login();
                }
                break;
        }
    }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            // Defers to the default confirm handling.
            return super.onJsConfirm(webView, url, message, jsResult);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            MyLog.d("=====onReceivedTitle==" + title);

            // Titles that are empty or contain "http" or "192" are skipped and the toolbar keeps
            // its last text; e.g. a page titled with its own address leaves the title unchanged.
            if (!TextUtils.isEmpty(title) && !title.contains("http") && !title.contains("192")) {
                toolbar_title.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            MyLog.d("======newProgress======>:" + newProgress);
            // Values at or below 30 show 30, e.g. 10 gives 30 and 55 gives 55, so the bar never
            // falls under its start level.
            if (newProgress <= 30) {
                webProgress.setProgress(30);
            } else {
                webProgress.setProgress(newProgress);
            }
        }
    }

    private void share(String title, String content, String imageUrl) {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle(title);
        shareInfoBean.setDescription(content);
        shareInfoBean.setThumb(imageUrl);
        // The share link is the start url with "&isShare=1" appended; e.g. "...?id=9" becomes
        // "...?id=9&isShare=1".
        shareInfoBean.setWebPageUrl(url + "&isShare=1");
        BottomShareDialog.getInstance(MzwWebViewActivity.this).onBindData(shareInfoBean);
    }

    /**
     * Called only when detail is non-null. The member id from SpUtils fills both userId and
     * memberId, and regNo takes the item id for brands and patents alike.
     */
    private HashMap<String, Object> collectParams() {
        HashMap<String, Object> map = new HashMap<>();
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", memberId);
        map.put("memberId", memberId);
        map.put("regNo", detail.getId());
        map.put("type", detail.getType());
        return map;
    }

    @Override
    public void ifCollectSuccess(Double isCollect) {
        // The server flag arrives as a Double; only 1.0 shows as collected, while null or any
        // other value shows 收藏.
        collect.setText(isCollect != null && isCollect == 1 ? "已收藏" : "收藏");
    }

    @Override
    public void addCollectionSuccess(String objectId) {
        collect.setText("已收藏");
        // Posts a CollectEvent to EventBus subscribers after the label changes.
        EventBus.getDefault().post(new CollectEvent());
    }

    /** The presenter hands over the code first, then the server's message. */
    @Override
    public void addCollectionFailed(String code, String msg) {
        ToastUtil.toastShort(msg);
    }

    private void login() {
        Bundle bundle = new Bundle();
        // Starts one-key login with an empty bundle.
        JVerificationManager.getInstance().oneKeyLogin(MzwWebViewActivity.this, bundle);
    }

    /**
     * Builds the string map that the main presenter sends: Action and the fixed visit_type,
     * channel and endpoint, plus the caller's mobile, info_type and need.
     */
    private void leavePhone(String type, String need, String mobile) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Action", "leavePhone");
        hashMap.put("visit_type", "7");
        hashMap.put("mobile", mobile);
        hashMap.put("info_type", type);
        hashMap.put("need", need);
        hashMap.put("channel", "94");
        hashMap.put("endpoint", "23");
        getPresent().leavePhone(this, hashMap);
    }

    private void showPriceDialog(String type, String need, String mobile, String btnType) {
        // The phone number confirmed in the price dialog is what leavePhone receives; btnType is
        // passed to the dialog.
        new MyBottomSheetDialog().getPriceDialog(MzwWebViewActivity.this, btnType, new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String phoneNumber) {
                leavePhone(type, need, phoneNumber);
            }
        });
    }

    private void showContactSellerDialog(String type, String need, String mobile) {
        // As with the price dialog, the confirmed number becomes the mobile that leavePhone sends.
        new MyBottomSheetDialog().contactSellerDialog(MzwWebViewActivity.this, new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String phoneNumber) {
                leavePhone(type, need, phoneNumber);
            }
        });
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // EventBus delivers LoginSuccess here, and nativeCallJs tells the page about the login.
        nativeCallJs();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is destroyed. Loading stops,
        // JavaScript is disabled and history is cleared first. Any Throwable from destroy is only
        // printed, so unregistering EventBus and super.onDestroy still run.
        if (bridgeWebView != null) {
            ViewParent parent = bridgeWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(bridgeWebView);
            }

            bridgeWebView.stopLoading();
            bridgeWebView.getSettings().setJavaScriptEnabled(false);
            bridgeWebView.clearHistory();
            bridgeWebView.loadUrl("about:blank");
            bridgeWebView.removeAllViews();

            try {
                bridgeWebView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
