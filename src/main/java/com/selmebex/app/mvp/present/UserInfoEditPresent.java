/*
 * Both methods call MzwApi with the view's lifecycle, a progress bar and RxUtil's schedulers,
 * unwrap the answer with RxUtil.handleResult and hand the resulting MemberInfo to the view. A
 * failure in either one only toasts, so the view hears only of success. uploadAvatar sends
 * multipart parts built by the caller, while editUserInfo wraps a string map with
 * RetrofitHelper.wrapRequest.
 */
package com.selmebex.app.mvp.present;

import android.app.Activity;

import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.MemberInfo;
import com.selmebex.app.mvp.view.UserInfoEditView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Presenter for the profile screens: upload the avatar and save profile fields.
 */
public class UserInfoEditPresent extends MvpBasePresent<UserInfoEditView> {

    //文件上传
    public void uploadAvatar(Activity activity, Map<String, RequestBody> parts) {
        // parts goes to fileUpload as given, so the caller builds each RequestBody and chooses its
        // key.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .fileUpload(parts)
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<MemberInfo>() {
                    @Override
                    public void onSuccess(MemberInfo response) {
                        // The view gets the MemberInfo returned by the upload, not anything built
                        // from the local parts.
                        getView().uploadAvatarSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Only a toast: uploadAvatarSuccess is not called, and this path has no
                        // failure callback.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    //编辑用户信息
    public void editUserInfo(Activity activity, HashMap<String, String> map) {
        // Unlike uploadAvatar, this sends a string map wrapped by wrapRequest, yet it answers with
        // the same MemberInfo type.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .editUserInfo(RetrofitHelper.wrapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<MemberInfo>() {
                    @Override
                    public void onSuccess(MemberInfo response) {
                        getView().editUserInfoSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // As with the upload, a failure reaches the user only as a toast and the
                        // view is not called.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
