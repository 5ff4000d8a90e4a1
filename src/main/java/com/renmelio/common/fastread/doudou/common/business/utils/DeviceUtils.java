/*
 * Produces a device identifier, preferring an in-memory value, then one saved under
 * "register_device_id" in the "config" preferences, then the telephony device id when
 * READ_PHONE_STATE is granted, and otherwise a hash built by getPseudo. saveDeviceId lets other
 * code, such as the MIIT callback, overwrite both the stored and the cached id, so later
 * getDeviceId calls return that value.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;

public class DeviceUtils {
    static String sDeviceId;
    static SharedPreferences sSharePreferences;

    static {
        sSharePreferences = Xutils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getDeviceId() {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        String deviceId = sSharePreferences.getString("register_device_id", "");
        if (!TextUtils.isEmpty(deviceId)) {
            sDeviceId = deviceId;
            return deviceId;
        }
        TelephonyManager telephonyManager = (TelephonyManager) Xutils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(Xutils.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                // An empty telephony id falls back to the hash, which is saved below but not put
                // in sDeviceId, so the next call reads it back from preferences and caches it
                // then.
                deviceId = getPseudo();
            } else {
                sDeviceId = deviceId;
            }
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    deviceId = getPseudo();
                } catch (Exception e) {
                    deviceId = "";
                }
            }
            sSharePreferences.edit().putString("register_device_id", deviceId).apply();
        } else {
            // Without the permission, the hash is recomputed on every call and is not stored on
            // this path.
            deviceId = getPseudo();
        }
        return deviceId;
    }

    // Fallback id: MD5 of build properties combined with the Android id and serial
    private static String getPseudo() {
        String ANDROID_ID = Settings.System.getString(Xutils.getContext().getContentResolver(), "android_id");
        // Each build field contributes only its string length modulo 10, a single digit, so the
        // hash depends mostly on the Android id and the serial appended at the end.
        return MD5Util.md5(("35:" + (Build.BOARD.length() % 10) + ":" + (Build.BRAND.length() % 10) + ":" + (Build.CPU_ABI.length() % 10) + ":" + (Build.DEVICE.length() % 10) + ":" + (Build.DISPLAY.length() % 10) + ":" + (Build.HOST.length() % 10) + ":" + (Build.ID.length() % 10) + ":" + (Build.MANUFACTURER.length() % 10) + ":" + (Build.MODEL.length() % 10) + ":" + (Build.PRODUCT.length() % 10) + ":" + (Build.TAGS.length() % 10) + ":" + (Build.TYPE.length() % 10) + ":" + (Build.USER.length() % 10) + ":" + ANDROID_ID + Build.SERIAL));
    }

    public static void saveDeviceId(String id) {
        sSharePreferences.edit().putString("register_device_id", id).apply();
        sDeviceId = id;
    }
}
