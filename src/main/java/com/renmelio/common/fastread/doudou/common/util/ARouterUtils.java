/*
 * Thin wrappers that build an ARouter postcard for a path, attach extras, and navigate without
 * passing a context.
 */
package com.renmelio.common.fastread.doudou.common.util;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Opens the page registered under an ARouter path, with its extras.
 */
public class ARouterUtils {

    public static void toActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void toActivity(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }

    /**
     * Lists of strings travel as string-list extras, anything else as its text.
     */
    @SuppressWarnings("unchecked")
    public static void toActivity(String path, Map<String, ?> params) {
        Postcard postcard = ARouter.getInstance().build(path);
        // A null map navigates with no extras.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Any ArrayList is passed as a string list; other values, numbers and booleans
                // included, arrive as text, so an Integer 5 reaches the target as "5" and must be
                // read with a string getter.
                if (value instanceof ArrayList) {
                    postcard.withStringArrayList(entry.getKey(), (ArrayList<String>) value);
                } else {
                    // A null value stays a null extra instead of becoming the text "null".
                    postcard.withString(entry.getKey(), value == null ? null : String.valueOf(value));
                }
            }
        }
        postcard.navigation();
    }
}
