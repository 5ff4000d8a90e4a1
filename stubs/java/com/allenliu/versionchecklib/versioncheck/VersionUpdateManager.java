// Stand-in for the version-check library's VersionUpdateManager (not served by any registry). This host offers no
// update source, so every check finds no newer version and says so through the listener.
package com.allenliu.versionchecklib.versioncheck;

import android.app.Activity;

import java.util.Map;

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
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
