/*
 * Profile edit callbacks; the avatar upload and the info edit each deliver a MemberInfo.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.MemberInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface UserInfoEditView extends MvpView {
    void uploadAvatarSuccess(MemberInfo memberInfo);

    void editUserInfoSuccess(MemberInfo memberInfo);
}
