/*
 * Retrofit declaration of the GET request that asks the server for patch information, sending
 * TinkerRequestParams as an @Obj query parameter.
 */
package com.renmelio.common.fastread.doudou.common.hotfix;

import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PatchService {
    @GET(value = "v1/versionpatch/check")
    Call<ResponseData<PatchInfo>> checkPatchVersion(@Query(value = "placeholder") @Obj TinkerRequestParams params);
}
