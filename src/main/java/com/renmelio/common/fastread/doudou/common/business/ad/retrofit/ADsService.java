/*
 * Retrofit interface for the ad configuration list, requested per origin, and for a user temporary
 * token.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.renmelio.common.fastread.doudou.common.business.ad.UserTempToken;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import java.util.List;

public interface ADsService {
    @GET("v1/appadnewconfig/adlist")
    Observable<BaseResult<List<ADConfigBean>>> getNewAdsConfig(@Query("origin") String origin);

    /**
     * Because of the leading slash, Retrofit resolves this path from the host root instead of
     * relative to the base URL's path.
     */
    @GET("/saf/user/token")
    Observable<BaseResult<UserTempToken>> getUserTempToken();
}
