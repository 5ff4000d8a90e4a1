/*
 * Assorted app helpers. It covers process lookup through ActivityManager, version name and code
 * from the app's own PackageInfo with fallbacks of "" and 0, query-string building, and
 * soft-keyboard show and hide. It also opens the home page when ActivityMgr counts at most one
 * open activity.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.export_module_home.interfaces.HomeRouteConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * Name of the process with this pid among the app's running processes, or null.
     */
    public static String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) Xutils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, hence the check; the lookup is a linear scan by
        // pid.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Opens the home page when the finishing screen is the app's last one.
     */
    public static void jumpToHomeIfNeed() {
        // Counts ActivityMgr entries, so the result depends on finished activities having been
        // removed; with at most one left, the home route is opened.
        if (ActivityMgr.getInstance().size() <= 1) {
            ARouterUtils.toActivity(HomeRouteConfig.HOME_PAGE);
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // The "" and 0 fallbacks below cover a failed lookup of the app's own package.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package data only, which includes the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The url with the params appended as an encoded query.
     */
    public static String linkUrl(String url, Map<String, String> params) {
        StringBuilder link = new StringBuilder(url);
        // The first separator depends on whether url already has a query: "a?x=1" with {b: "c d"}
        // becomes "a?x=1&b=c+d", since URLEncoder form-encodes a space as +.
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                link.append(separator).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return link.toString();
    }

    /**
     * Focuses the field and opens the keyboard after delay ms.
     */
    public static void showSoftKeyboard(EditText editText, int delay) {
        // The body runs on the UI thread after delay ms.
        editText.postDelayed(() -> {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a request that the input method may decline.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }, delay);
    }

    public static void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token ties the hide to its window; flags 0 sets no conditions.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
