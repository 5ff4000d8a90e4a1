/* Stand-in for the GDT (Tencent) ad SDK: the self-rendered ad loader (see GDTADManager for timing).
 * loadData answers onNoAD(-1, ...) before a successful GDTADManager.initWith or for an empty position id, otherwise
 * onADLoaded with `count` ads (at least one). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!GDTADManager.getInstance().isInitialized()) {
                listener.onNoAD(new AdError(-1, "SDK not initialised"));
            } else if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(-1, "empty position id"));
            } else {
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeUnifiedADData(posId));
                listener.onADLoaded(ads);
            }
        });
    }
}
