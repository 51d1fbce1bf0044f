/*
 * Before media permissions are requested, this checks whether Android wants a rationale shown for
 * any of them. If so, it shows a dialog whose positive button opens this app's system settings
 * page and returns true, so the caller skips its own request. Both public methods only choose the
 * message and the permission list, then hand off to check.
 */
package com.renverex.phonelive.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.renverex.phonelive.R;

/**
 * 申请权限前的检查：系统要求说明理由（用户拒绝过）时，弹框引导去应用设置页并返回 true，
 * 调用方此时不再申请；否则返回 false。
 */
public class PermissionHelper {

    /**
     * 读写存储
     */
    public static boolean checkStoragePermission(Activity activity) {
        return check(activity, R.string.media_permission_storage_tip,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 读写存储、相机、录音（录视频）
     */
    public static boolean checkRecordPermission(Activity activity) {
        return check(activity, R.string.media_permission_record_tip,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    private static boolean check(final Activity activity, int tip, String... permissions) {
        boolean show = false;
        for (String permission : permissions) {
            // shouldShowRequestPermissionRationale is true for a permission the user has denied
            // before, and one such permission is enough. For example, the record check still shows
            // the dialog when storage is granted but camera was denied once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                show = true;
                break;
            }
        }
        if (!show) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(WordUtil.getString(tip))
                .setPositiveButton(WordUtil.getString(R.string.media_permission_setting), (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package scheme with this app's package name makes the settings screen
                    // open on this app's own details page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    dialog.dismiss();
                })
                .setNegativeButton(WordUtil.getString(R.string.media_permission_cancel), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
        // True is returned as soon as the dialog is shown, before the user picks a button, and the
        // choice is never reported back.
        return true;
    }
}
