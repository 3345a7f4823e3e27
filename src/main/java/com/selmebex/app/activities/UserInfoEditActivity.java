/*
 * Shows the logged-in member's profile from UserInfoManager and edits it one field at a time. Each
 * row click opens a text dialog, a choice sheet, a date picker, an image source chooser or another
 * screen. Text, sex and birthday edits go to the presenter through save as one-field requests, and
 * avatars go through onActivityResult as a multipart upload. Both success callbacks store the
 * returned member and post EditUserInfoEvent, and the subscriber redraws every field with setData.
 * The activity stays registered with EventBus from getLayoutId until onDestroy.
 */
package com.selmebex.app.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.selmebex.app.R;
import com.selmebex.app.bean.MemberInfo;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.UserInfoEditPresent;
import com.selmebex.app.mvp.view.UserInfoEditView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.image.CropCircleTransformation;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Profile screen: avatar, nickname, sex, birthday and address are saved from here; company and
 * phone have their own screens. Every save ends in EditUserInfoEvent, which refreshes this screen.
 */
public class UserInfoEditActivity extends MvpActivity<UserInfoEditView, UserInfoEditPresent>
        implements UserInfoEditView, View.OnClickListener {

    private ImageView avatarIv;
    private TextView nicknameTv, sexTv, birthdayTv, companyTv, addressTv, phoneTv;

    @Override
    protected int getLayoutId() {
        // Registration here is paired with the unregister in onDestroy; keep the two balanced,
        // since the subscriber touches the views.
        EventBus.getDefault().register(this);
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        avatarIv = findViewById(R.id.iv_avatar);
        nicknameTv = findViewById(R.id.tv_nickname);
        sexTv = findViewById(R.id.tv_sex);
        birthdayTv = findViewById(R.id.tv_birthday);
        companyTv = findViewById(R.id.tv_company);
        addressTv = findViewById(R.id.tv_address);
        phoneTv = findViewById(R.id.tv_phone);
        // All seven rows share this activity as their click listener; onClick tells them apart by
        // view id.
        int[] rows = {R.id.ll_avatar, R.id.ll_nickname, R.id.ll_sex, R.id.ll_birthday, R.id.ll_company, R.id.ll_address, R.id.ll_phone};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setData();
    }

    @Override
    public void getNetData() {

    }

    @Override
    public UserInfoEditPresent createPresent() {
        return new UserInfoEditPresent();
    }

    private void setData() {
        // Every field is redrawn from the stored user, so after a save the screen shows the stored
        // values, not the typed ones.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        Glide.with(this).load(userInfo.getMember_avatar()).placeholder(R.drawable.circle_add_icon)
                .transform(new CropCircleTransformation(this)).into(avatarIv);
        nicknameTv.setText(AppUtil.isNullString(userInfo.getMember_nickname()));
        // Sex is stored as a code: "1" shows 男, "2" shows 女, and anything else, including null,
        // shows empty text.
        sexTv.setText(TextUtils.equals(userInfo.getMember_sex(), "1") ? "男" : TextUtils.equals(userInfo.getMember_sex(), "2") ? "女" : "");
        birthdayTv.setText(AppUtil.isNullString(userInfo.getMember_birthday()));
        companyTv.setText(AppUtil.isNullString(userInfo.getMember_company()));
        addressTv.setText(AppUtil.isNullString(userInfo.getMember_address()));
        // The mobile number is shown through PhoneUtils.blurPhone, not in full.
        phoneTv.setText(AppUtil.isNullString(PhoneUtils.blurPhone(userInfo.getMember_mobile())));
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so each dialog starts from the values stored at that moment.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        int id = v.getId();
        if (id == R.id.ll_avatar) {
            // 1 camera (thumbnail bitmap), 2 album (content uri), 0 cancel.
            new MyBottomSheetDialog().showChose(this, type -> {
                if (type == 1) {
                    // Without an output URI, the camera returns only a small thumbnail bitmap in
                    // the result extras, which onActivityResult reads under request code 1.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                } else if (type == 2) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                }
            });
        } else if (id == R.id.ll_nickname) {
            editText("昵称", "member_nickname", userInfo.getMember_nickname());
        } else if (id == R.id.ll_sex) {
            // The current sex code preselects the choice, and the picked code is saved at once.
            new MyBottomSheetDialog().showSex(this, userInfo.getMember_sex(), sex -> save("member_sex", sex));
        } else if (id == R.id.ll_birthday) {
            Calendar c = Calendar.getInstance();
            // The picker opens on today's date and reports a zero-based month, so m + 1 is
            // formatted; for example m = 0 and d = 5 give month 01 and day 05.
            new DatePickerDialog(this, (view, y, m, d) ->
                    save("member_birthday", String.format(Locale.CHINA, "%d-%02d-%02d", y, m + 1, d)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.ll_company) {
            IntentUtil.startActivity(this, EditCompanyActivity.class);
        } else if (id == R.id.ll_address) {
            editText("地址", "member_address", userInfo.getMember_address());
        } else if (id == R.id.ll_phone) {
            IntentUtil.startActivity(this, EditPhoneActivity.class);
        }
    }

    /**
     * Prefills an input with the current value and saves the trimmed text under key when the user
     * confirms; blank input only shows a toast naming the title.
     */
    private void editText(String title, String key, String value) {
        EditText et = new EditText(this);
        et.setText(value);
        new AlertDialog.Builder(this).setTitle(title).setView(et).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String text = et.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.toastShort("请输入" + title);
                        return;
                    }
                    save(key, text);
                }).show();
    }

    private void save(String key, String value) {
        // Each request carries only the changed field, plus the action name and the member id.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        map.put("Action", "saveMemberInfo");
        map.put("member_id", UserInfoManager.getInstance().getMemberId());
        getPresent().editUserInfo(this, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results return silently, without the failure toast.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        byte[] bytes = null;
        try {
            if (requestCode == 1 && data.getExtras() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                bytes = out.toByteArray();
            } else if (requestCode == 2 && data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    // Copies the picked content in 8 KB chunks until read reports the end of the
                    // stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    bytes = out.toByteArray();
                }
            }
        } catch (Exception e) {
            // Any read error, such as a missing thumbnail bitmap, leaves bytes null, and the
            // method then ends at the toast below.
            e.printStackTrace();
        }
        if (bytes == null) {
            ToastUtil.toastShort("图片读取失败");
            return;
        }
        MediaType text = MediaType.parse("text/plain");
        HashMap<String, RequestBody> parts = new HashMap<>();
        parts.put("Action", RequestBody.create(text, "uploadAvatar"));
        parts.put("member_id", RequestBody.create(text, UserInfoManager.getInstance().getMemberId()));
        // The key carries the file name after the part name, so the image part is sent as
        // avatar.jpg with type image/jpeg.
        parts.put("file\"; filename=\"avatar.jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytes));
        getPresent().uploadAvatar(this, parts);
    }

    @Override
    public void uploadAvatarSuccess(MemberInfo memberInfo) {
        // An avatar upload ends the same way as a field edit.
        editUserInfoSuccess(memberInfo);
    }

    @Override
    public void editUserInfoSuccess(MemberInfo memberInfo) {
        // The returned member replaces the stored user before the event is posted, so setData
        // reads the new values.
        UserInfoManager.getInstance().saveUserInfo(memberInfo.getMember());
        EventBus.getDefault().post(new EditUserInfoEvent());
    }

    @Subscribe
    public void editInfo(EditUserInfoEvent event) {
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
