/*
 * Keeps the signed-in user's id, tokens and a few login preferences in the private "config"
 * SharedPreferences, and also caches the user id in a static field. Every save goes through
 * apply(). Saving the user id also sets the crash reporter's user id. Reads fall back to fixed
 * defaults when a key is absent, and login state requires both the user id and the login token to
 * be non-empty.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Description: 用来存取userid，登陆token等基础参数
 */
public class UserUtils {
    /**
     * In-memory copy of the user id. It is filled by saveUserId or by the first read of an empty
     * or digits-only stored value, and nothing here clears it.
     */
    static String sUserId;

    /**
     * Built when the class initializes, so the Xutils context must already exist before any member
     * of this class is touched.
     */
    static SharedPreferences sSharePreferences = Xutils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);

    public static String getUserId(Context context) {
        if (!TextUtils.isEmpty(sUserId)) return sUserId;
        String userId = sSharePreferences.getString("user_id", "");
        // Only an empty or all-digit stored id is accepted and cached. For example, "12345" is
        // returned and cached, while "ab12" yields "" uncached, so each later call reads
        // preferences again. The Context argument is unused.
        if (TextUtils.isEmpty(userId) || TextUtils.isDigitsOnly(userId)) {
            sUserId = userId;
            return userId;
        } else {
            return "";
        }
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        return getUserId(Xutils.getContext());
    }

    /**
     * 保存用户id
     */
    public static void saveUserId(Context context, String user_id) {
        sSharePreferences.edit().putString("user_id", user_id).apply();
        sUserId = user_id;
        CrashReport.setUserId(user_id);
    }

    /**
     * 保存用户id
     */
    public static void saveUserId(String user_id) {
        saveUserId(Xutils.getContext(), user_id);
    }


    public static boolean isLogin() {
        // A saved id alone is not enough: if the login token is empty, the user counts as logged
        // out.
        return !TextUtils.isEmpty(UserUtils.getUserId()) && !TextUtils.isEmpty(UserUtils.getLoginToken());
    }

    public static String getGiuid() {
        return sSharePreferences.getString("getui_giuid", "");
    }

    public static void savePushGuid(String pushGuid){
        sSharePreferences.edit().putString("push_giuid",pushGuid).apply();
    }

    public static String getPushGuid(){
        return sSharePreferences.getString("push_giuid","");
    }

    public static String getDDAuToken() {
        return sSharePreferences.getString("dd_au_token", "");
    }

    public static void setDDAuToken(String au_token) {
        sSharePreferences.edit().putString("dd_au_token", au_token).apply();
    }

    public static void setLoginToken(String loginToken) {
        sSharePreferences.edit().putString("login_token", loginToken).apply();
    }

    @Nullable
    public static String getLoginToken() {
        return sSharePreferences.getString("login_token", "");
    }

    public static void setLoginSex(String sex) {
        sSharePreferences.edit().putString("login_sex", sex).apply();
    }

    public static String getLoginSex() {
        // Returns "1" when no value has been saved.
        return sSharePreferences.getString("login_sex", "1");
    }

    public static void setLoginStall(int login_stall) {
        sSharePreferences.edit().putInt("login_stall", login_stall).apply();
    }

    public static int getLoginStall() {
        return sSharePreferences.getInt("login_stall", 0);
    }

    public static void setLoginBackground(int background_id) {
        sSharePreferences.edit().putInt("login_background", background_id).apply();
    }

    public static int getLoginBackground() {
        return sSharePreferences.getInt("login_background", 0);
    }

}
