/*
 * Keeps ad configuration entries in one static list. The list is filled from the network, written
 * to a disk cache under "adConfig", and reloaded from that cache when a lookup runs before any
 * fetch has succeeded. updateAdConfig fetches on an IO thread and handles the result on the main
 * thread, where it swaps the list, optionally posts an AdRefreshEvent, and persists the list. A
 * failure schedules a single retry one second later through retryUpdateAdConfig, which only logs
 * its own errors. showAD reads the shared list to pick the entry for a position.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.event.AdRefreshEvent;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.DynamicSimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ADConfigs {
    /**
     * This class only replaces the list as a whole; it stays null until a fetch succeeds or showAD
     * reads the disk cache.
     */
    private static List<ADConfigBean> sConfigs;

    public ADConfigs() {
    }

    private static void upAdConfig(List<ADConfigBean> configs) {
        sConfigs = configs;
    }

    public static List<ADConfigBean> getConfigs() {
        return sConfigs;
    }

    /**
     * Returns the first entry whose ad_position equals position and whose ad_type is neither "1"
     * nor "2", unless that entry has is_close "1". For example, entries {a, type 3, is_close 1}
     * then {a, type 3, is_close 0} give null for "a", because the search stops at the first.
     */
    @Nullable
    public static ADConfigBean showAD(String position) {
        if (sConfigs == null) {
            try {
                // If the read throws, the method returns null and sConfigs keeps its previous null
                // value.
                sConfigs = DiskLruCacheUtils.get("adConfig", (new TypeToken<ArrayList<ADConfigBean>>() {
                }).getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // The list is still null when the cache has no entry, so each later call tries the disk
        // read again.
        if (sConfigs != null) {
            Iterator<ADConfigBean> iterator = sConfigs.iterator();

            while(iterator.hasNext()) {
                ADConfigBean adConfigBean = iterator.next();
                if (TextUtils.equals(adConfigBean.ad_position, position) && !"1".equals(adConfigBean.ad_type) && !"2".equals(adConfigBean.ad_type)) {
                    LogUtil.logd("evan", " ad_position: " + adConfigBean.ad_position + "   is_close: " + adConfigBean.is_close);
                    if (!TextUtils.equals(adConfigBean.is_close, "1")) {
                        return adConfigBean;
                    }
                    // A closed match ends the search, so later entries with the same position are
                    // never considered.
                    break;
                }
            }
        }

        return null;
    }

    public static void updateAdConfig() {
        updateAdConfig("", false);
    }

    public static void updateAdConfig(boolean sendEvent) {
        updateAdConfig("", sendEvent);
    }

    /**
     * origin is sent as the query parameter, and sendEvent decides whether listeners are told
     * after the list is swapped in.
     */
    public static void updateAdConfig(final String origin, final boolean sendEvent) {
        RetrofitHelper.getInstance().createService(DynamicSimpleRetrofit.class, ADsService.class).getNewAdsConfig(origin).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<ADConfigBean>>() {
            @Override
            public void onResponse(BaseResult<List<ADConfigBean>> original, List<ADConfigBean> unpacked, Disposable disposable) {
                // The list is replaced before the event is posted, so handlers that call
                // getConfigs see the new data.
                ADConfigs.upAdConfig(unpacked);
                if (sendEvent) {
                    EventBus.getDefault().post(new AdRefreshEvent());
                }

                // Persisting the list lets a later cold start serve showAD from disk before any
                // fetch returns.
                DiskLruCacheUtils.put("adConfig", unpacked, true);
            }

            @Override
            public void onError(int code, String msg) {
                Log.i("AppAd", "err" + msg);
                // retry once after a one-second delay
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        ADConfigs.retryUpdateAdConfig(origin, sendEvent);
                    }
                }, 1L, TimeUnit.SECONDS);
            }
        });
    }

    /**
     * Uses the same request and success handling as updateAdConfig, but on failure it only logs.
     */
    public static void retryUpdateAdConfig(final String origin, final boolean sendEvent) {
        RetrofitHelper.getInstance().createService(DynamicSimpleRetrofit.class, ADsService.class).getNewAdsConfig(origin).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<ADConfigBean>>() {
            @Override
            public void onResponse(BaseResult<List<ADConfigBean>> original, List<ADConfigBean> unpacked, Disposable disposable) {
                ADConfigs.upAdConfig(unpacked);
                if (sendEvent) {
                    EventBus.getDefault().post(new AdRefreshEvent());
                }

                DiskLruCacheUtils.put("adConfig", unpacked, true);
            }

            @Override
            public void onError(int code, String msg) {
                Log.i("AppAd", "err" + msg);
            }
        });
    }
}
