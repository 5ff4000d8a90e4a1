/*
 * Resolves the app's channel id from sources in priority order: an in-memory static, the private
 * "config" shared preferences, then the channel written into the installed package as read by
 * Walle, and finally a string resource. getChannelId caches and persists a trimmed suffix, while
 * getOriginChannelId persists the full channel string under its own key.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils {
    static String sChannelId;
    static SharedPreferences sSharePreferences;

    static {
        // Runs on first use of the class, so the Xutils context must already be available by then.
        sSharePreferences = Xutils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getChannelId() {
        String channelId;
        if (!TextUtils.isEmpty(sChannelId)) {
            return sChannelId;
        }
        channelId = sSharePreferences.getString("channel_id", "");
        if (!TextUtils.isEmpty(channelId)) {
            sChannelId = channelId;
            return channelId;
        }
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(Xutils.getContext());
        if (!(channelInfo == null || TextUtils.isEmpty(channelInfo.getChannel()))) {
            // The channel id is the part after the last underscore
            int index = channelInfo.getChannel().lastIndexOf("_");
            if (index > -1) {
                // For example, a channel "market_42" yields "42"; a suffix is stored in
                // preferences only when an underscore is found.
                channelId = channelInfo.getChannel().substring(index + 1);
                sChannelId = channelId;
                sSharePreferences.edit().putString("channel_id", channelId).apply();
            }
        }
        // Reached with an empty id when there is no channel, no underscore or an empty suffix; the
        // resource default is cached in memory but not persisted, so a new process reads the
        // package channel again.
        if (TextUtils.isEmpty(channelId)) {
            channelId = Xutils.getContext().getResources().getString(R.string.default_channel_id);
        }
        sChannelId = channelId;
        return channelId;
    }

    public static String getOriginChannelId() {
        String channelId = sSharePreferences.getString("origin_channel_id", "");
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(Xutils.getContext());
        if (channelInfo == null || TextUtils.isEmpty(channelInfo.getChannel())) {
            // This fallback is returned without being saved, unlike a channel read from the
            // package.
            return "streetvendor_" + Xutils.getContext().getResources().getString(R.string.default_channel_id);
        }
        sSharePreferences.edit().putString("origin_channel_id", channelInfo.getChannel()).apply();
        return channelInfo.getChannel();
    }
}
