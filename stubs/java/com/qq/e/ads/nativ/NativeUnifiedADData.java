/* Stand-in for the GDT (Tencent) ad SDK: one self-rendered ad (see GDTADManager for timing). Placeholder content:
 * title "Ad", an empty image URL (nothing to fetch); it opens a page, so it is no app ad and has no download status. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;
    private boolean destroyed;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "Ad " + posId;
    }

    public String getImgUrl() {
        return "";
    }

    public boolean isAppAd() {
        return false;
    }

    /** App download status; 0 = not downloaded (always, as nothing is downloaded here). */
    public int getAppStatus() {
        return 0;
    }

    /** Download progress in percent. */
    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener l) {
        listener = l;
    }

    /** Clicks on clickViews report onADClicked; onADExposed is posted (not after destroy). */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (listener != null) listener.onADClicked();
                });
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onADExposed();
        });
    }

    /** Nothing plays here, so there is nothing to resume. */
    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
