/* Stand-in for the Kuaishou ad SDK: a self-rendered ad (see KsAdSDK for timing). Placeholder content: a one-image ad
 * (material type 0) that opens a page (interaction type 2), whose one image entry has an empty URL (not valid). */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.nativead.KsAppDownloadListener;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {
    private final long posId;
    private VideoPlayListener videoPlayListener;

    public KsNativeAd(long posId) {
        this.posId = posId;
    }

    /** A small solid bitmap. */
    public Bitmap getSdkLogo() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    public String getAdDescription() {
        return "Ad " + posId;
    }

    /** 1 = app download, 2 = opens a page (the only kind here). */
    public int getInteractionType() {
        return 2;
    }

    /** 0 or 2 = one image (0 here), 1 = video, 3 = three images. */
    public int getMaterialType() {
        return 0;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(""));
    }

    /** These ads download nothing, so the listener gets no download events. */
    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    /** A placeholder TextView; the video "plays" through at once: onVideoPlayStart, onVideoPlayComplete (posted). */
    public View getVideoView(Context context, KSAdVideoPlayConfig config) {
        TextView view = new TextView(context);
        view.setText("Video");
        new Handler(Looper.getMainLooper()).post(() -> {
            VideoPlayListener l = videoPlayListener;
            if (l == null) return;
            l.onVideoPlayStart();
            l.onVideoPlayComplete();
        });
        return view;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    /** Clicks on clickViews report onAdClicked; onAdShow is posted. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(view -> listener.onAdClicked(view, this));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayComplete();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
