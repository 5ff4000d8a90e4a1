/*
 * Adds one shared set of device, user and app parameters to outgoing OkHttp GET and POST requests,
 * and signs them. intercept picks the path: GET rewrites the URL query, and POST rebuilds the form
 * body. Both paths start from the map made by baseRequestParams() and let the request's own
 * parameters override it. Both then drop dd_au_token when user_id is blank and add app_token,
 * which encryptAppToken computes from the final map, so the token comes after every other
 * parameter is settled. The process-wide time counter moves req_time forward on each call.
 */
package com.renmelio.common.fastread.doudou.common.net.interceptor

import android.text.TextUtils
import android.util.Base64

import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.utils.ChannelUtils
import com.renmelio.common.fastread.doudou.common.business.utils.DeviceUtils
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.MD5Util
import com.renmelio.common.fastread.doudou.common.util.Utils

import java.io.IOException
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/****token secret */
private const val APP_SECRET = "YOUR_APP_SECRET"

/**** 每次请求递增的 req_time 偏移量 */
private val time: AtomicInteger = AtomicInteger(100000)

class CommonRequestParamsInterceptor : Interceptor {
    /****key token */
    val APP_KEY = "app_key"
    /****key token */
    val APP_TOKEN = "app_token"
    // Like APP_KEY and APP_TOKEN, these names are skipped when encryptAppToken builds the
    // signature; APP_TOKEN is also the key the signature is stored under.
    val FLUSH_CACHE = "__flush_cache"
    val POST_CHANGE_GET = "post_change_get"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (request.method() == "GET") {
            //GET 一些公共参数
            val url = request.url()
            request = request.newBuilder()
                .url(baseRequestParams(url)).build()
        } else if (request.method() == "POST") {
            // The body is rewritten only when it is absent, a form, or empty. A non-form body of
            // zero length is replaced by a form holding just the common parameters, and any other
            // body passes through unchanged and unsigned.
            val body = request.body()
            //POST 增加公共参数及 token
            if (body == null || body is FormBody
                || body.contentLength() == 0L
            ) {
                request = request
                    .newBuilder()
                    .post(baseRequestParams(body as? FormBody))
                    .build()
            }
        }
        val response = chain.proceed(request)
        return response
    }

    /**
     * 公共请求参数
     */
    private fun baseRequestParams(): MutableMap<String, String> {
        val pars = HashMap<String, String>()
        val deviceId = DeviceUtils.getDeviceId()
        pars["device_id"] = deviceId
        // Each call adds another 1000 to the shared counter, so req_time is the clock plus 100000
        // on the first call, plus 101000 on the second, and so on. This keeps values from calls in
        // the same millisecond apart.
        pars["req_time"] =
            (System.currentTimeMillis() + time.getAndAdd(1000)).toString()
        pars["app_key"] = "YOUR_APP_KEY"
        val userId = UserUtils.getUserId()
        pars["user_id"] = userId
        val app_id = Xutils.getContext().getString(R.string.app_id)
        pars["app_id"] = app_id
        val version = Xutils.getContext().getString(R.string.version)
        pars["version"] = version

        val sex = UserUtils.getLoginSex()
        pars["site"] = sex
        val channelId = ChannelUtils.getChannelId()
        pars["channel_id"] = channelId
        pars["is_free_version"] = "0"
        pars["__flush_cache"] = "0"
        val appVersion = Utils.getVersionName(Xutils.getContext())
        pars["app_version"] = appVersion
        val isLogin = UserUtils.isLogin()
        pars["islogin"] = if (isLogin) "1" else "0"
        val getuiGiuid = UserUtils.getGiuid()
        pars["getui_giuid"] = getuiGiuid
        val pushGiuid = UserUtils.getPushGuid()
        pars["push_giuid"] = pushGiuid
        val ddAuToken = UserUtils.getDDAuToken()
        pars["dd_au_token"] = ddAuToken
        return pars
    }

    /**
     * GET 请求追加公共参数及 app_token（未登录时去掉 dd_au_token）
     */
    fun baseRequestParams(url: HttpUrl): HttpUrl {
        val pars = baseRequestParams()
        // Keys the URL already carries win: they are removed from the common set and then copied
        // in. If a name repeats in the query, its last value is kept, and setQueryParameter below
        // sends it only once.
        for (i in 0 until url.querySize()) {
            pars.remove(url.queryParameterName(i))
        }
        for (i in 0 until url.querySize()) {
            val key = url.queryParameterName(i)
            val value = url.queryParameterValue(i)
            pars[key] = value
        }
        val userId = pars.get("user_id")
        if (userId.isNullOrBlank()) {
            pars.remove("dd_au_token")
        }
        // The token covers the merged map, including any app_secret the caller put in the query;
        // that entry is then removed, so it is signed but not sent.
        pars[APP_TOKEN] = encryptAppToken(pars)
        pars.remove("app_secret")
        val builder = url.newBuilder()
        val sigs = pars.entries
        for ((key, value) in sigs) {
            builder.setQueryParameter(key, value)
        }

        return builder.build()
    }

    /**
     * POST 表单追加公共参数及 app_token（未登录时去掉 dd_au_token）
     */
    private fun baseRequestParams(body: FormBody?): FormBody {
        val pars = baseRequestParams()
        val builder = FormBody.Builder()
        // With a null body the form holds only the common parameters.
        if (body is FormBody) {
            for (i in 0 until body.size()) {
                pars.remove(body.name(i))
            }
            for (i in 0 until body.size()) {
                val key = body.name(i)
                val value = body.value(i)
                pars[key] = value
            }
        }
        val userId = pars["user_id"]
        if (userId.isNullOrBlank()) {
            pars.remove("dd_au_token")
        }
        pars[APP_TOKEN] = encryptAppToken(pars)
        // HashMap order decides the field order in the form. The token does not depend on it,
        // because encryptAppToken sorts the keys first.
        for ((key, value) in pars) {
            builder.add(key, value)
        }
        return builder.build()
    }

    /**
     * pars排序，并加密为token APP_SECRET
     */
    private fun encryptAppToken(pars: Map<String, String>): String {
        val entryList = ArrayList<Map.Entry<String, String>>()
        for (e in pars.entries) {
            if (TextUtils.equals(e.key, APP_KEY) || TextUtils.equals(e.key, APP_TOKEN)
                || TextUtils.equals(e.key, FLUSH_CACHE)
                || TextUtils.equals(e.key, POST_CHANGE_GET)
            ) continue
            entryList.add(e)
        }
        LogUtil.logd("wcy", "entrylist:$entryList")
        // ParamsComparator sorts keys in descending order, so keys a and b come out as b, a.
        Collections.sort(entryList, ParamsComparator())
        LogUtil.logd("wcy", "after entrylist:$entryList")
        var newKeyData = StringBuffer()
        var newValueData = StringBuffer()
        for (entry in entryList) {
            var key = entry.key
            val value = entry.value
            newKeyData.append(Base64.encodeToString(key.toByteArray(Charsets.UTF_8), Base64.DEFAULT))
            newValueData.append(Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.DEFAULT))
        }
        // Base64.DEFAULT ends each encoding with a line break, and stripping newlines joins the
        // pieces. With keys b, a and values 2, 1 this gives Yg==YQ== and Mg==MQ==.
        val keyStr = newKeyData.toString().replace("\n", "")
        val valueStr = newValueData.toString().replace("\n", "")
        LogUtil.logd("wcy", "keys:$keyStr")
        LogUtil.logd("wcy", "values:$valueStr")
        // All key encodings come before all value encodings, followed by APP_SECRET. The whole
        // string is reversed before it is hashed with MD5Util.md5.
        var newData = keyStr + valueStr + APP_SECRET
        newData = StringBuffer(newData).reverse().toString()
        val md5Data = MD5Util.md5(newData)
        LogUtil.logd("wcy", "md5:$md5Data")
        return md5Data
    }

    class ParamsComparator : Comparator<Map.Entry<String, String>> {
        override fun compare(
            o1: Map.Entry<String, String>,
            o2: Map.Entry<String, String>
        )
                : Int {
            // Comparing o2 with o1 gives descending String.compareTo order; map keys are distinct,
            // so ties cannot arise.
            return o2.key.compareTo(o1.key)
        }
    }
}
