// Stand-in for the version-check library's VersionUpdateManager (not served by any registry). It asks
// {host}v1/version/check with the given params, reports whether the server's version_name is newer than
// the installed app_version among them and, with showTip, tells the user the result in a toast.
package com.allenliu.versionchecklib.versioncheck;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class VersionUpdateManager {
    public interface OnCheckResultListener {
        void onResult(boolean hasUpdateVersion);
    }

    private static final VersionUpdateManager INSTANCE = new VersionUpdateManager();

    public static VersionUpdateManager getInstance() {
        return INSTANCE;
    }

    public void checkVersionFromNet(Activity activity, boolean isAuto, boolean showTip, String host,
                                    Map<String, String> params, OnCheckResultListener listener) {
        new Thread(() -> {
            String latest = null;
            try {
                HttpUrl.Builder url = HttpUrl.get(host).newBuilder("v1/version/check");
                for (Map.Entry<String, String> e : params.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
                String body = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute().body().string();
                latest = new JSONObject(body).getJSONObject("result").getJSONObject("data").getString("version_name");
            } catch (Exception e) {
                Log.e("VersionUpdateManager", "version check failed", e);
            }
            String found = latest;
            boolean newer = found != null && compare(found, params.get("app_version")) > 0;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (showTip) {
                    Toast.makeText(activity.getApplicationContext(), found == null ? "检查更新失败"
                            : newer ? "发现新版本 " + found : "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onResult(newer);
                }
            });
        }).start();
    }

    /** Compares dotted versions part by part as numbers ("1.0.10" is newer than "1.0.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] v, int i) {
        try {
            return i < v.length ? Integer.parseInt(v[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
