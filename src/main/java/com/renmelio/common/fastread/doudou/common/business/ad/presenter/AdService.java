/*
 * Retrofit interface with three GET endpoints: two send an AdRequestParams through an @Obj-marked
 * query parameter and emit a BaseResult<String> Observable, and one returns a raw Call.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.presenter;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.renmelio.common.fastread.doudou.common.business.ad.AdRequestParams;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import okhttp3.ResponseBody;

public interface AdService {
    @GET(
            value = "yd/pvuv/appad"
    )
    Observable<BaseResult<String>> pVUVAdStatics(@Query("placeholder") @Obj AdRequestParams params);

    /**
     * Same parameters and result type as pVUVAdStatics, but sent to an error-report path.
     */
    @GET(
            value = "v1/aderrorreport/add"
    )
    Observable<BaseResult<String>> pVUVAdStaticsVideo(@Query("placeholder") @Obj AdRequestParams params);

    /**
     * Retrofit sends nothing until the returned Call is executed or enqueued.
     */
    @GET(
            value = "dog/topdetails/video_look"
    )
    Call<ResponseBody> uploadWatchVideo();
}
