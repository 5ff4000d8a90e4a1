package com.renmelio.common.fastread.doudou.common.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renmelio.common.fastread.doudou.R;

/**
 * Loads pictures by address into image views with Glide, and frees Glide's memory on demand.
 */
public class GlideImageLoader {

    /**
     * Grey while loading or when the picture fails.
     */
    private static RequestOptions defaultConfig() {
        return new RequestOptions().placeholder(R.color.base_placeholder).error(R.color.base_placeholder);
    }

    /**
     * No placeholder.
     */
    public static RequestOptions getEmptyConfig() {
        return new RequestOptions();
    }

    public static void load(String url, ImageView imageView) {
        load(url, imageView, defaultConfig());
    }

    public static void load(String url, ImageView imageView, RequestOptions config) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).apply(config).into(imageView);
    }

    /**
     * Shows the picture at once, without the fade-in.
     */
    public static void loadNoAnim(String url, ImageView imageView) {
        load(url, imageView, defaultConfig().dontAnimate());
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    /** Glide frees memory on the main thread only; the low-memory monitor calls from its own thread. */
    public static void clearMemory(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> Glide.get(context).clearMemory());
    }
}
