/*
 * OkHttp interceptor that runs after the call proceeds and only inspects responses while a user id
 * is stored. It looks only at requests that carry a non-blank user_id, as a query parameter for
 * GET or a form field for POST. If a successful JSON body has result.status.code equal to 77777
 * and the stored user id is unchanged, it posts SSOCheckEvent on EventBus. The response is always
 * returned unmodified.
 */
package com.renmelio.common.fastread.doudou.common.net.interceptor;

import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.business.event.SSOCheckEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.text.StringsKt;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sjj.alog.Log;

/**
 * 在此拦截通用的接口错误继续处理
 */
public final class CommErrorHandlerInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        boolean hasUserParams = false;
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The stored id is read once the network call returns, and read again after parsing. If
        // the user changed in between, no event is posted.
        String requestUserId = UserUtils.getUserId();
        if (requestUserId == null || StringsKt.isBlank(requestUserId)) {
            return response;
        }

        if ("GET".equalsIgnoreCase(request.method())) {
            hasUserParams = !(request.url().queryParameter("user_id") == null || StringsKt.isBlank(request.url().queryParameter("user_id")));
        } else if ("POST".equalsIgnoreCase(request.method())) {
            RequestBody body = request.body();
            // A POST whose body is not form-encoded, such as a JSON body, never counts as carrying
            // user_id. Methods other than GET and POST are never inspected.
            FormBody formBody = body instanceof FormBody ? (FormBody) body : null;
            if (formBody != null) {
                int i = 0;

                // 以最后一个 user_id 参数为准
                for (int size = formBody.size(); i < size; ++i) {
                    if ("user_id".equals(formBody.name(i))) {
                        hasUserParams = !(formBody.value(i) == null || StringsKt.isBlank(formBody.value(i)));
                    }
                }
            }
        }

        if (!hasUserParams) {
            return response;
        } else {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    return response;
                } else {
                    try {
                        MediaType contentType = body.contentType();
                        // The subtype must be exactly "json". For example, "application/json"
                        // matches, but a suffix type such as "problem+json" does not.
                        if ("json".equals(contentType != null ? contentType.subtype() : null)) {
                            // Defaults to UTF-8 unless the content type declares its own charset.
                            Charset charset = Charset.forName("utf-8");
                            MediaType mediaType = body.contentType();
                            if (mediaType != null) {
                                Charset contentCharset = mediaType.charset(charset);
                                if (contentCharset != null) {
                                    charset = contentCharset;
                                }
                            }

                            // Buffers the whole body and then reads from a clone, so the original
                            // source stays unread for whoever consumes the response next.
                            body.source().request(Long.MAX_VALUE);
                            Buffer buffer = body.source().buffer().clone();
                            // Reading the first character consumes it from the clone, so it is
                            // added back before parsing. Bodies that start with whitespace or "["
                            // are skipped.
                            if ("{".equals(buffer.readString(1L, charset))) {
                                String json = "{" + buffer.readString(charset);
                                JSONObject jsonObject = new JSONObject(json);
                                // 返回 77777 且当前用户未变化时，发出单点登录校验事件
                                if (jsonObject.getJSONObject("result").getJSONObject("status").getInt("code") == 77777 && TextUtils.equals(UserUtils.getUserId(), requestUserId)) {
                                    EventBus.getDefault().post(new SSOCheckEvent());
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Log.e("error handle failed", e);
                    }

                    return response;
                }
            } else {
                return response;
            }
        }
    }
}
