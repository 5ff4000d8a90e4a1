/*
 * Each public entry builds one request from its arguments and fires it without waiting. The two
 * statistics calls build AdRequestParams and go through send, while uploadWatchVideo uses a
 * Retrofit callback. AdService is fetched from RetrofitHelper on every call, and nothing is kept
 * between calls.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.presenter

import com.renmelio.common.fastread.doudou.common.business.ad.AdRequestParams
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 广告统计上报：展示/点击、错误、看完视频。Each report is sent once in the background; a failed one is
 * only logged.
 */
class AdPresenter {
    companion object {

        private fun service(): AdService = RetrofitHelper.getInstance().createService(AdService::class.java)

        /**
         * Subscribes on the io scheduler and ignores the result. The error consumer catches
         * failures, so they are logged under what instead of reaching RxJava's global error
         * handler.
         */
        private fun send(what: String, request: Observable<*>) {
            request.subscribeOn(Schedulers.io())
                .subscribe({}, { LogUtil.logi("pVUVAd", "$what 上报失败 $it") })
        }

        @JvmStatic
        fun pVUVAd(event: String, adType: String?, adPosition: String?, adPositionName: String?, adPositionId: String?) {
            send(event, service().pVUVAdStatics(AdRequestParams(event, adType, adPosition, adPositionName, adPositionId, null)))
        }

        @JvmStatic
        fun pVUVAdErrorReport(event: String, adType: String, position: Int, message: String) {
            // The position is sent as a string and the name and id as null, so message is the only
            // free text.
            send(event, service().pVUVAdStaticsVideo(AdRequestParams(event, adType, position.toString(), null, null, message)))
        }

        @JvmStatic
        fun uploadWatchVideo() {
            service().uploadWatchVideo().enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Closes the body without reading it, so the connection is released.
                    response.body()?.close()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    LogUtil.logi("pVUVAd", "video_look 上报失败 $t")
                }
            })
        }
    }
}
