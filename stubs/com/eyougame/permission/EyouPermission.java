/*
 * Stand-in for the Eyou SDK's permission check, which no registry serves. Every permission that
 * the app's manifest requests is checked: all granted calls onSuccess; else the missing ones are
 * requested and onFail is called.
 */
package com.eyougame.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.eyougame.gp.listener.OnPermissionListener;

import java.util.ArrayList;
import java.util.List;

public class EyouPermission {
    public static void init(Activity activity, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        try {
            String[] requested = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            listener.onFail();
            return;
        }
        if (missing.isEmpty()) {
            listener.onSuccess();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), 1);
            listener.onFail();
        }
    }
}
