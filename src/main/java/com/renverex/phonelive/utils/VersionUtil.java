/*
 * Decides whether the installed version is at least the server's, and shows the update dialog that
 * opens the download link in a browser.
 */
package com.renverex.phonelive.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;

/**
 * 版本更新
 */
public class VersionUtil {

    /**
     * 当前版本不低于服务器版本即为最新; 服务器没给版本号时也算最新.
     * 按 "." 分段逐段比较数字, 如 "3.5.32" 与 "3.5.4" 比 32 和 4
     */
    public static boolean isLatest(String version) {
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        String curVersion = AppConfig.getInstance().getVersion();
        if (TextUtils.isEmpty(curVersion)) {
            // When the current version is unknown, the app is reported as not the latest.
            return false;
        }
        String[] cur = curVersion.split("\\.");
        String[] server = version.split("\\.");
        // Missing segments count as 0, so "3.5" against "3.5.0" compares equal and counts as
        // latest.
        int length = Math.max(cur.length, server.length);
        for (int i = 0; i < length; i++) {
            long c = i < cur.length ? parse(cur[i]) : 0;
            long s = i < server.length ? parse(server[i]) : 0;
            if (c != s) {
                return c > s;
            }
        }
        return true;
    }

    private static long parse(String s) {
        // Non-digits are stripped before parsing, so "2b" gives 2 and "rc" gives 0. Digits too
        // long for a long also give 0.
        String digits = s.replaceAll("\\D", "");
        if (digits.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 更新弹窗, 确定后用浏览器打开 apk 下载地址; 地址为空或打不开时提示
     */
    public static void showDialog(final Context context, String updateDes, final String downloadUrl) {
        DialogUitl.showSimpleDialog(context, WordUtil.getString(R.string.version_update_title), updateDes, true, (dialog, content) -> {
            if (TextUtils.isEmpty(downloadUrl)) {
                ToastUtil.show(R.string.version_download_url_error);
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                // CATEGORY_BROWSABLE limits the match to apps that accept browsable links. Any
                // failure to start, such as no matching app, is caught and shown as a toast.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(R.string.version_download_url_error);
            }
        });
    }
}
