package com.renmelio.common.fastread.doudou.common.net.retrofit;

import com.renmelio.common.fastread.doudou.app.Xutils;

/**
 * Retrofit on the server host as it is when first used (MAIN_HOST, which MyReceiver can switch).
 */
public class DynamicSimpleRetrofit extends BaseRetrofit {
    @Override
    protected String getBaseUrl() {
        return Xutils.getServerConfig("MAIN_HOST");
    }
}
