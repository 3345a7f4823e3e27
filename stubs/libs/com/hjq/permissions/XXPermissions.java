// Stand-in for XXPermissions (not served): checks the permissions; those not yet granted are
// asked of the system through a headless fragment, and the answer goes to the callback:
// onGranted(granted, all) for any granted, onDenied(denied, never) for any denied.
package com.hjq.permissions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Context context) {
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new XXPermissions((FragmentActivity) context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        boolean all = true;
        for (String p : permissions) {
            all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // Unlike the library, nothing here checks the manifest or treats special permissions
        // apart; every name not yet granted goes straight to one system request.
        Asker asker = new Asker();
        asker.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(asker, null).commitNowAllowingStateLoss();
        asker.requestPermissions(permissions.toArray(new String[0]), 1);
    }

    /** Receives the system's answer and removes itself. */
    public static final class Asker extends Fragment {
        OnPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) return;
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    never |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) callback.onDenied(denied, never);
        }
    }
}
