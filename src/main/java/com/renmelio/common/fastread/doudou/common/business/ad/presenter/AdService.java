package com.renmelio.common.fastread.doudou.common.business.ad.presenter;

import io.reactivex.Observable;

import kotlin.Metadata;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.renmelio.common.fastread.doudou.common.business.ad.AdRequestParams;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import okhttp3.ResponseBody;

@Metadata(
        d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u001e\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\b\b\u0001\u0010\u0006\u001a\u00020\u0007H'J\u001e\u0010\b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\b\b\u0001\u0010\u0006\u001a\u00020\u0007H'J\u000e\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nH'\u00a8\u0006\f"},
        d2 = {"Lcom/renmelio/common/fastread/doudou/common/business/ad/presenter/AdService;", "", "pVUVAdStatics", "Lio/reactivex/Observable;", "Lcom/renmelio/common/fastread/doudou/common/net/bean/BaseResult;", "", "params", "Lcom/renmelio/common/fastread/doudou/common/business/ad/AdRequestParams;", "pVUVAdStaticsVideo", "uploadWatchVideo", "Lretrofit2/Call;", "Lokhttp3/ResponseBody;", "module_ad_release"}
)
public interface AdService {
    @GET(
            value = "yd/pvuv/appad"
    )
    Observable<BaseResult<String>> pVUVAdStatics(@Query("placeholder") @Obj AdRequestParams params);

    @GET(
            value = "v1/aderrorreport/add"
    )
    Observable<BaseResult<String>> pVUVAdStaticsVideo(@Query("placeholder") @Obj AdRequestParams params);

    @GET(
            value = "dog/topdetails/video_look"
    )
    Call<ResponseBody> uploadWatchVideo();
}
