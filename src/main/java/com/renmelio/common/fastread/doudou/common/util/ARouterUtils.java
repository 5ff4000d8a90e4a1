package com.renmelio.common.fastread.doudou.common.util;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens the screen registered under an ARouter path, with optional extras.
 */
public class ARouterUtils {

    public static void toActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void toActivity(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * Extras from a map: strings as strings, other values as Serializable.
     */
    public static void toActivity(String path, Map<String, ?> extras) {
        Bundle bundle = new Bundle();
        if (extras != null) {
            for (Map.Entry<String, ?> e : extras.entrySet()) {
                if (e.getValue() instanceof Serializable && !(e.getValue() instanceof String)) {
                    bundle.putSerializable(e.getKey(), (Serializable) e.getValue());
                } else {
                    bundle.putString(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
                }
            }
        }
        toActivity(path, bundle);
    }

    public static void toActivity(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }
}
