/*
 * Shows the installed version name and handles taps on three rows. The user agreement and privacy
 * policy rows each open AgreementActivity with a title, a flag that hides its bottom bar, and a
 * page address. The update row sends a version query through AboutPresent. The answer comes back
 * through the AboutView callback getVersionSuccess, which either shows an update dialog or reports
 * that the app is current.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.bean.AppVersion;
import com.selmebex.app.mvp.present.AboutPresent;
import com.selmebex.app.mvp.view.AboutView;
import com.selmebex.app.view.AppUpdateDialog;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

public class AboutActivity extends MvpActivity<AboutView, AboutPresent> implements AboutView, View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView versionTv = findViewById(R.id.version_tv);
        String versionName = BaseUtils.getVersionName(this);
        // The label uses the version name, not the numeric version code.
        versionTv.setText("V:" + versionName);

        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View v){
        // The two agreement branches differ only in title and address; both use request code 999
        // and set "hideBottom" to true.
        if (v.getId() == R.id.privacy_policy){
            Bundle bundle = new Bundle();
            bundle.putString("title_key","隐私政策");
            bundle.putBoolean("hideBottom",true);
            bundle.putString("url_key","https://app.example/index.html#/PrivacyPolicy");
            IntentUtil.startActivityForResult(this,AgreementActivity.class,bundle,999);
        }else if (v.getId() == R.id.user_agreement){
            Bundle bundle = new Bundle();
            bundle.putString("title_key","用户协议");
            bundle.putBoolean("hideBottom",true);
            bundle.putString("url_key","https://app.example/index.html#/UserPolicy");
            IntentUtil.startActivityForResult(this,AgreementActivity.class,bundle,999);
        }else if (v.getId() == R.id.check_update){
            // Values are typed as Object, so the map can carry mixed types to the presenter; here
            // all three entries are strings.
            HashMap<String,Object> map = new HashMap<>();
            map.put("appPort","1");
            map.put("appCode","6");
            map.put("copyrightNo",BaseUtils.getVersionName(this));
            getPresent().getVersion(this,map);
        }
    }

    @Override
    public void getVersionSuccess(AppVersion appVersion){
        // Only an update type of exactly 0 counts as up to date; any other value, such as 1 or 2,
        // opens the update dialog.
        if (appVersion.getUpdateType() != 0){
            AppUpdateDialog appUpdateDialog = new AppUpdateDialog(this);
            // The dialog is shown first and then given the version data to display.
            appUpdateDialog.show();
            appUpdateDialog.setData(appVersion);
        }else {
            ToastUtil.toastShort("已是最新版本");
        }
    }

    @Override
    public AboutPresent createPresent() {
        return new AboutPresent();
    }
}
