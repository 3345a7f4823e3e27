/*
 * Handles WeChat SDK callbacks for this app. onCreate, and onNewIntent for a reused instance, pass
 * the intent to the SDK, which calls onReq or onResp. A successful SendAuth response posts a
 * WxLoginEvent on the default EventBus, and each callback closes the screen.
 */
package com.selmebex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raldevan.base.app.events.WxLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The WeChat SDK's callback screen. A granted login posts WxLoginEvent with the auth code; every
 * answer closes the screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api field set here is also used by onNewIntent.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false when the intent carries nothing the SDK can handle, and the
        // screen then closes with no callback.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest callback and not the
        // one that created the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an auth response with ERR_OK posts an event, so a cancelled or denied login just
        // closes the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(new WxLoginEvent(code, code));
        }
        finish();
    }
}
