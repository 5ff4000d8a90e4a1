/* Stand-in for the Tuia floating-icon ad SDK: events of a FoxWallView (see FoxSDK for timing). */
package com.lechuan.midunovel.view;

public interface FoxListener {
    void onAdClick();

    void onAdExposure();

    void onReceiveAd();

    void onFailedToReceiveAd();

    void onLoadFailed();

    /** The ad's landing page was closed; extra is what that page handed back. */
    void onAdActivityClose(String extra);

    void onCloseClick();
}
