/* Stand-in for the Tuia floating-icon ad SDK, com.lechuan.midunovel.view: an ad service with no network.
 * Timing, for every class of this stand-in: the load result and the exposure are posted to the main Looper (as a device
 * answers on the main thread; Robolectric runs it when the test idles the main looper). Views are plain placeholders.
 * The app runs init on a background thread, so loading does not wait for it. */
package com.lechuan.midunovel.view;

import android.app.Application;

public final class FoxSDK {
    private static volatile Application application;

    private FoxSDK() {
    }

    public static void init(Application app) {
        application = app;
    }
}
