/*
 * Drives the account tab: it shows the signed-in user's phone, nickname and avatar, shows four
 * count badges, and routes taps to other screens. Counts are requested through MyPresent in
 * myHomePageNum and come back through getMyNum, which also stores parsed numbers in
 * UserInfoManager. EventBus login, logout, edit and collect events, plus onResume, trigger these
 * refreshes. Views are bound in initView, so every refresh path needs initView to have run first.
 * Taps on protected entries go to the one-key login flow when the user is not logged in.
 */
package com.selmebex.app.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selmebex.app.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.selmebex.app.activities.ChatActivity;
import com.selmebex.app.activities.CollectionActivity;
import com.selmebex.app.activities.MessageCenterActivity;
import com.selmebex.app.activities.MonitorActivity;
import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.activities.SettingActivity;
import com.selmebex.app.activities.UserInfoEditActivity;
import com.selmebex.app.bean.MyNumBean;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.MyPresent;
import com.selmebex.app.mvp.view.MyView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.CollectEvent;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.image.CropCircleTransformation;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.utils.UUIDGenerator;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends MvpFragment<MyView, MyPresent> implements MyView, View.OnClickListener {

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected int getLayoutId() {
        // Registration here is balanced by the unregister in onDestroy. EventBus rejects
        // registering the same subscriber twice, so this should run once per fragment instance.
        EventBus.getDefault().register(this);
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view) {
        //状态栏适配
        view.findViewById(R.id.view_top).setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));

        // Each badge and its surrounding row share this listener, so onClick pairs their ids in
        // the same case.
        trademark = view.findViewById(R.id.trademark);
        view.findViewById(R.id.trademark_register).setOnClickListener(this);
        trademark.setOnClickListener(this);
        patent = view.findViewById(R.id.patent);
        view.findViewById(R.id.patent_register).setOnClickListener(this);
        patent.setOnClickListener(this);
        message = view.findViewById(R.id.message);
        view.findViewById(R.id.ll_message).setOnClickListener(this);
        message.setOnClickListener(this);
        collection = view.findViewById(R.id.collection);
        view.findViewById(R.id.ll_collect).setOnClickListener(this);
        collection.setOnClickListener(this);
        phone = view.findViewById(R.id.phone);
        nick_name = view.findViewById(R.id.nick_name);
        avatar = view.findViewById(R.id.avatar);
        my_edit = view.findViewById(R.id.my_edit);
        //修改信息
        my_edit.setOnClickListener(this);
        view.findViewById(R.id.assist_order).setOnClickListener(this);
        view.findViewById(R.id.ll_call).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.avatar_nick_name).setOnClickListener(this);

        view.findViewById(R.id.service_chat).setOnClickListener(this);
        view.findViewById(R.id.iv_service_chat).setOnClickListener(this);

    }

    @Override
    public MyPresent createPresent() {
        return new MyPresent();
    }

    @Override
    public void getNetData() {
        // Only the profile header is filled here; counts are loaded in onResume and on login.
        setData();
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        //登录成功
        myHomePageNum();
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are refetched on every resume, so changes made on other screens show when the
        // user returns.
        myHomePageNum();
    }

    @Subscribe
    public void loginOutSuccess(LoginOut loginOut) {
        //登出成功
        setData();
        // setData resets only the header, so the four badges are cleared here. Otherwise the
        // previous user's counts would stay visible.
        trademark.setText("");
        patent.setText("");
        collection.setText("");
        message.setText("");
    }

    @Subscribe
    public void editInfo(EditUserInfoEvent editUserInfoEvent){
        //修改完成
        setData();
    }

    @Subscribe
    public void collectChange(CollectEvent collectEvent) {
        //获取收藏
        myHomePageNum();
    }

    private void setData() {
        // Login state comes from the saved "is_login" flag, not from UserInfoManager.isLogin() as
        // in onClick.
        if (SpUtils.getInstance().getBooleanValue("is_login", false)) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            phone.setText(AppUtil.isNullString(PhoneUtils.blurPhone(userInfo.getMember_mobile())));
            nick_name.setText("HI! " + AppUtil.isNullString(userInfo.getMember_nickname()) + "欢迎来到星河商标注册申请！");
            // The placeholder is the same icon shown when logged out. The circle crop is applied
            // to whatever image loads.
            Glide.with(getActivity()).load(userInfo.getMember_avatar()).placeholder(R.drawable.circle_add_icon)
                    .transform(new CropCircleTransformation(getActivity())).into(avatar);
            my_edit.setVisibility(View.VISIBLE);
        } else {
            nick_name.setText("请登录～");
            phone.setText("");
            avatar.setImageResource(R.drawable.circle_add_icon);
            // GONE hides the edit button while logged out; it comes back in the logged-in branch.
            my_edit.setVisibility(View.GONE);
        }
    }

    /**
     * These are assigned in initView, and setData, getMyNum and loginOutSuccess dereference them
     * without null checks.
     */
    private TextView trademark, patent, message, collection, phone, nick_name;
    private ImageView avatar, my_edit;

    /**
     * Returns early when no member_id is saved, so logged-out users trigger no request. The same
     * id is sent as both userId and memberId. A new short UUID is added on each call.
     */
    public void myHomePageNum() {
        String member_id = SpUtils.getInstance().getStringValue("member_id", "");
        if (TextUtils.isEmpty(member_id)) return;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", member_id);
        paramsMap.put("memberId", member_id);
        paramsMap.put("uuid", UUIDGenerator.getUUIDShort());
        // Results are delivered through getMyNum below.
        getPresent().myHomePageNum(getActivity(), paramsMap);
    }

    @Override
    public void getMyNum(List<MyNumBean> response) {
        // A null list is ignored and the badges keep their old text.
        if (response == null) return;
        // Entries are matched by their desc string. Entries with any other desc are skipped, and a
        // duplicate desc overwrites the earlier one.
        for (MyNumBean bean : response) {
            if (TextUtils.equals(bean.getDesc(), "trademark")) {
                // The raw count string is shown as is, even when it is not a number.
                trademark.setText(bean.getCount());
                //提取商标监控数量
                try {
                    // Example: "12" shows "12" and stores 12; "" shows nothing and stores 0; "abc"
                    // shows "abc", and parseInt throws. The catch prints the error and leaves the
                    // stored number unchanged.
                    String monitor = bean.getCount();
                    if (TextUtils.isEmpty(monitor)){
                        UserInfoManager.getInstance().setMonitorBrandNum(0);
                    }else {
                        UserInfoManager.getInstance().setMonitorBrandNum(Integer.parseInt(monitor));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(bean.getDesc(), "patent")) {
                // Same rules as the trademark branch, but the stored value is the patent number.
                patent.setText(bean.getCount());
                //提取专利监控数量
                try {
                    String monitor = bean.getCount();
                    if (TextUtils.isEmpty(monitor)){
                        UserInfoManager.getInstance().setMonitorPatentNum(0);
                    }else {
                        UserInfoManager.getInstance().setMonitorPatentNum(Integer.parseInt(monitor));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(bean.getDesc(), "collection")) {
                // The parsed collection number is kept in UserInfoManager so other screens can
                // read it without a new request.
                collection.setText(bean.getCount());
                try {
                    String collectionNum = bean.getCount();
                    if (TextUtils.isEmpty(collectionNum)){
                        UserInfoManager.getInstance().setCollectionNum(0);
                    }else {
                        UserInfoManager.getInstance().setCollectionNum(Integer.parseInt(collectionNum));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(bean.getDesc(), "message")) {
                // The message count is only displayed; unlike the other three, it is not stored.
                message.setText(bean.getCount());
            }
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Login is read once per tap. The Bundle is new for each tap and is passed empty to the
        // login flow when no extras were added.
        boolean logined = UserInfoManager.getInstance().isLogin();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.collection:
            case R.id.ll_collect:
                // When not logged in, this and the similar branches start the one-key login flow
                // instead of the target screen. A later LoginSuccess event then refreshes this
                // tab.
                if (logined)
                    IntentUtil.startActivity(getActivity(), CollectionActivity.class);
                else
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, bundle);
                break;
            case R.id.message:
            case R.id.ll_message:
                if (logined)
                    IntentUtil.startActivity(getActivity(), MessageCenterActivity.class);
                else
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, bundle);
                break;
            case R.id.iv_setting:
            case R.id.setting:
                // Settings open without any login check.
                IntentUtil.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.assist_order:
                // selectIndex 0 is passed to SearchMainActivity; this entry has no login check.
                bundle.putInt("selectIndex", 0);
                IntentUtil.startActivity(getActivity(), SearchMainActivity.class, bundle);
                break;
            case R.id.service_chat:
            case R.id.iv_service_chat:
                //客服聊天
                IntentUtil.startActivity(getActivity(), ChatActivity.class);
                break;
            case R.id.iv_call:
            case R.id.ll_call:
                //客服电话
                XXPermissions.with(this).permission(Manifest.permission.CALL_PHONE).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        MyBottomSheetDialog myBottomSheetDialog = new MyBottomSheetDialog();
                        // The bottom sheet hands back the chosen number through onSex. That number
                        // is turned into a tel: URI and dialled.
                        myBottomSheetDialog.showKefu(getActivity(), new MyBottomSheetDialog.OnSexBack() {
                            @Override
                            public void onSex(String phone_num) {
                                //客服电话
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + phone_num);
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial only a toast is shown, telling the user to enable the
                        // permission in app settings; nothing else is retried.
                        ToastUtil.toastShort("拨打电话权限被禁止，请去应用设置打开权限");
                    }
                });
                break;
            case R.id.trademark:
            case R.id.trademark_register:
                if (logined){
                    // MonitorActivity reads selectIndex; trademark taps pass 0 and patent taps
                    // pass 1.
                    bundle.putInt("selectIndex", 0);
                    IntentUtil.startActivity(getActivity(), MonitorActivity.class, bundle);
                }else
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, bundle);
                break;
            case R.id.patent:
            case R.id.patent_register:
                if (logined){
                    bundle.putInt("selectIndex", 1);
                    IntentUtil.startActivity(getActivity(), MonitorActivity.class, bundle);
                }else
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, bundle);
                break;
            case R.id.avatar_nick_name:
                // The header row does nothing for a logged-in user; it only starts login when
                // logged out.
                if (!logined)
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, bundle);
                break;
            case R.id.my_edit:
                // Profile editing requires login; a finished edit comes back as an
                // EditUserInfoEvent handled by editInfo.
                if (logined)
                    IntentUtil.startActivity(getActivity(), UserInfoEditActivity.class);
                else
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, bundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the event handlers from touching this fragment's views after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
