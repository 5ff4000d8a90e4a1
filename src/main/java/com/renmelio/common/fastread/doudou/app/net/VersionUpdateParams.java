package com.renmelio.common.fastread.doudou.app.net;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.ChannelUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

/**
 * Parameters of the version check, which goes out through the update library rather than
 * Retrofit, so it names the installed version and channel itself.
 */
public class VersionUpdateParams extends BaseRequestParams {
    public String app_version = Utils.getVersionName(Xutils.getContext());
    public String channel_id = ChannelUtils.getChannelId();
}
