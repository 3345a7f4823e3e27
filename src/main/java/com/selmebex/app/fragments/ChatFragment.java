/*
 * Shows a consultation screen whose nine tiles each open a bottom-sheet dialog tagged with a fixed
 * type string. From the dialog the user can leave a phone number, which is packed into a request
 * map and handed to the presenter, or dial a number once the CALL_PHONE permission is granted.
 * initView sizes the top spacer to the status bar height and wires the back button and the tiles.
 * Each tile's MyOnClick maps its position to a type string, which showDialog carries into the
 * dialog callback. Results returned to the fragment are only logged.
 */
package com.selmebex.app.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.selmebex.app.R;
import com.selmebex.app.mvp.present.ChatPresent;
import com.selmebex.app.mvp.view.ChatView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class ChatFragment extends MvpFragment<ChatView, ChatPresent> implements ChatView {

    @Override
    public void getNetData() {
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    protected void initView(View view) {
        // The spacer takes the status bar's height so the content below starts under it.
        // RelativeLayout params are used, so the spacer's parent must be a RelativeLayout.
        View topBar = view.findViewById(R.id.topBar);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
        topBar.setLayoutParams(layoutParams);

        view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment can be detached when the click arrives, and then there is no
                // activity to finish.
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
                // Called right after finish so that this exit uses the bottom slide animations
                // instead of the default transition.
                getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
            }
        });
        // Each tile gets its own listener holding a position from 1 to 9, which MyOnClick turns
        // into the type string sent as info_type.
        view.findViewById(R.id.fuwu).setOnClickListener(new MyOnClick(1));
        view.findViewById(R.id.zhuce).setOnClickListener(new MyOnClick(2));
        view.findViewById(R.id.dlkq).setOnClickListener(new MyOnClick(3));
        view.findViewById(R.id.hfsb).setOnClickListener(new MyOnClick(4));
        view.findViewById(R.id.yzxx).setOnClickListener(new MyOnClick(5));
        view.findViewById(R.id.cpcx).setOnClickListener(new MyOnClick(6));
        view.findViewById(R.id.fwdt).setOnClickListener(new MyOnClick(7));
        view.findViewById(R.id.lxkf).setOnClickListener(new MyOnClick(8));
        view.findViewById(R.id.llThree).setOnClickListener(new MyOnClick(9));
    }

    /**
     * Maps a tile's fixed position to a type string and opens the consult dialog with it.
     */
    private class MyOnClick extends OnMultiClickListener {
        private final int position;

        public MyOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onMultiClick(View v) {
            // Stays empty only for a position outside 1 to 9. Every tile wired in initView uses a
            // matching position.
            String typeStr = "";
            // Several positions share a string: 1, 2 and 9 give "2.00", and 3 and 4 give "4.00".
            // For example, the cpcx tile (position 6) yields "6.02".
            switch (position) {
                case 1:
                    typeStr = "2.00";
                    break;
                case 2:
                    typeStr = "2.00";
                    break;
                case 3:
                    typeStr = "4.00";
                    break;
                case 4:
                    typeStr = "4.00";
                    break;
                case 5:
                    typeStr = "3.00";
                    break;
                case 6:
                    typeStr = "6.02";
                    break;
                case 7:
                    typeStr = "9.00";
                    break;
                case 8:
                    typeStr = "1.00";
                    break;
                case 9:
                    typeStr = "2.00";
                    break;
            }
            showDialog(typeStr);
        }
    }


    /**
     * A new dialog is built on every call. typeStr is captured by the anonymous callback, so
     * leavePhone receives the string of the tile that opened this dialog.
     */
    private void showDialog(String typeStr) {
        MyBottomSheetDialog myBottomSheetDialog = new MyBottomSheetDialog();

        myBottomSheetDialog.showConsult(getActivity(), new MyBottomSheetDialog.OnCallBack() {
            @Override
            public void onSure(String phone) {
                leavePhone(phone, typeStr);
            }

            @Override
            public void hotCall(String phone) {
                // ACTION_CALL in callPhone needs CALL_PHONE, so the permission is requested each
                // time before dialing.
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.CALL_PHONE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // all is true only when every requested permission was granted.
                                // Only CALL_PHONE is requested here, so this is that permission's
                                // grant.
                                if (all) {
                                    callPhone(phone);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // The toast tells the user that the call permission is blocked and
                                // should be enabled in the app settings.
                                ToastUtil.toastShort("拨打电话权限被禁止，请去应用设置打开权限");
                            }
                        });
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MyLog.d("===onActivityResult=========>:" + resultCode + "=======data===>" + data);
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 200 is read. Any other code has already been passed to super and is
        // otherwise ignored.
        if (resultCode == 200) {
            if (data == null) {
                return;
            }
            // type and content are only logged. They are not shown or stored.
            Bundle extras = data.getExtras();
            String type = extras.getString("type");
            String content = extras.getString("content");
            MyLog.d("===type==>:" + type);
            MyLog.d("===content==>:" + content);
        }
    }

    @Override
    public ChatPresent createPresent() {
        return new ChatPresent();
    }

    /**
     * Dials directly with ACTION_CALL instead of opening the dialer. It is reached only from the
     * permission-granted branch in hotCall.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Builds the request from fixed Action, visit_type, channel and endpoint values plus the
     * entered mobile and the tile's type string. The presenter is given the activity along with
     * the map.
     */
    private void leavePhone(String mobile, String typeStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", mobile);
        map.put("info_type", typeStr);
        map.put("channel", "94");
        map.put("endpoint", "23");

        getPresent().leavePhone(getActivity(), map);
    }
}
