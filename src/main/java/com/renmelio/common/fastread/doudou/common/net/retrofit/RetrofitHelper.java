package com.renmelio.common.fastread.doudou.common.net.retrofit;

import com.renmelio.common.fastread.doudou.app.Xutils;

import retrofit2.Retrofit;

/**
 * Makes the API services on the server host MAIN_HOST. The Retrofit is built on first use and
 * kept until clear(), after a host switch.
 */
public class RetrofitHelper {
    private static final RetrofitHelper sInstance = new RetrofitHelper();
    private Retrofit mRetrofit;

    public static RetrofitHelper getInstance() {
        return sInstance;
    }

    public synchronized <T> T createService(Class<T> service) {
        if (mRetrofit == null) {
            mRetrofit = BaseRetrofit.build(Xutils.getServerConfig("MAIN_HOST"));
        }
        return mRetrofit.create(service);
    }

    /**
     * A service on the Retrofit kind named by retrofitClass.
     */
    public <T> T createService(Class<? extends BaseRetrofit> retrofitClass, Class<T> service) {
        return BaseRetrofit.of(retrofitClass).create(service);
    }

    public synchronized void clear() {
        mRetrofit = null;
    }
}
