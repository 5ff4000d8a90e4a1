/* Stand-in for the Pangle (Toutiao) ad SDK: a self-rendered (native / feed) ad (see TTAdSdk for timing).
 * Its content is placeholder: title "Ad", one image entry with an empty URL (not valid, nothing to fetch). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    /** getInteractionType(): 1 = app download, 2 = opens a page (the only kind here: no downloads). */
    public static final int INTERACTION_PAGE = 2;
    /** getImageMode(): 0 = one large image (the only kind here), 1 = video, 3 = three images. */
    public static final int IMAGE_MODE_LARGE = 0;

    private final String codeId;

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Ad " + codeId;
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    /** A small solid bitmap. */
    public Bitmap getAdLogo() {
        return TTAdSdk.logo();
    }

    public int getInteractionType() {
        return INTERACTION_PAGE;
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    /** Clicks on clickViews report onAdClicked, on creativeViews onAdCreativeClick; onAdShow is posted. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(view -> listener.onAdClicked(view, this));
        }
        if (creativeViews != null) {
            for (View v : creativeViews) v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
        }
        TTAdSdk.post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
