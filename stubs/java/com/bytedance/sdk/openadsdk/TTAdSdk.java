/* Stand-in for the Pangle (Toutiao) ad SDK, com.bytedance.sdk.openadsdk: an ad service with no network.
 * Timing, for every class of this stand-in: each load result and each show is posted to the main Looper (as a device
 * answers on the main thread; Robolectric runs it when the test idles the main looper). The callbacks of one show follow
 * one another inside that one post: shown, then complete / reward / close at once. Views are plain placeholders. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** SDK entry: init records the config (app id) and hands out the manager that makes loaders. */
public final class TTAdSdk {
    private static TTAdManager manager;
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    /** The first init wins; later calls return the same manager. */
    public static synchronized TTAdManager init(Context context, TTAdConfig adConfig) {
        if (manager == null) {
            config = adConfig;
            manager = new TTAdManager();
        }
        return manager;
    }

    /** Null until {@link #init}. */
    public static synchronized TTAdManager getAdManager() {
        return manager;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static TextView label(Context context, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        return view;
    }

    static Bitmap logo() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }
}
