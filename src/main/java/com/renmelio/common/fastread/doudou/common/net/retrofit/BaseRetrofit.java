/*
 * Builds and caches Retrofit instances keyed by a BaseRetrofit subclass, each on the base URL that
 * a fresh instance of that subclass reports. Every client gets the same interceptor chain and
 * converters. An @Obj argument goes through ObjConverterFactory into either an encoded field
 * string for the placeholder query parameter or a form body. OBJ_QUERY then expands that
 * placeholder into real query parameters before the common-parameter interceptor sees the URL. The
 * cache is guarded by the class lock that of and clearCache share.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import com.renmelio.common.fastread.doudou.app.net.BaseRequestParams;
import com.renmelio.common.fastread.doudou.common.net.interceptor.CommErrorHandlerInterceptor;
import com.renmelio.common.fastread.doudou.common.net.interceptor.CommonRequestParamsInterceptor;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A kind of Retrofit named by its class (see RetrofitHelper.createService(Class, Class)). Each kind
 * is built once on its base URL; clearCache() drops the built ones, so the next use reads the host
 * again.
 */
public abstract class BaseRetrofit {
    /**
     * The query name the converter's field string must be sent under; OBJ_QUERY removes it and
     * adds the fields in its place.
     */
    private static final String PLACEHOLDER = "placeholder";
    /**
     * Read and written only inside the synchronized methods of and clearCache.
     */
    private static final Map<Class<?>, Retrofit> sRetrofits = new HashMap<>();

    protected abstract String getBaseUrl();

    /**
     * kind needs an accessible no-argument constructor, otherwise the caller gets
     * IllegalArgumentException; the instance only supplies the URL and is then dropped.
     */
    static synchronized Retrofit of(Class<? extends BaseRetrofit> kind) {
        Retrofit retrofit = sRetrofits.get(kind);
        if (retrofit == null) {
            try {
                retrofit = build(kind.newInstance().getBaseUrl());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
            sRetrofits.put(kind, retrofit);
        }
        return retrofit;
    }

    /**
     * Callers that already hold a Retrofit keep using it; only later calls to of rebuild.
     */
    public static synchronized void clearCache() {
        sRetrofits.clear();
    }

    /**
     * Retrofit on the host with RxJava2, strings and Gson. The client first spreads an @Obj query
     * into its fields, then adds the signed common parameters, then watches for the SSO code.
     */
    static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(OBJ_QUERY)
                .addInterceptor(new CommonRequestParamsInterceptor())
                .addInterceptor(new CommErrorHandlerInterceptor())
                .build();
        // Converter factories are asked in order: ObjConverterFactory returns null for parameters
        // without @Obj, which then fall through to scalars and then Gson.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new ObjConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Replaces the placeholder query parameter, which carries "key=value&..." with each part
     * URL-encoded, by one query parameter per field.
     */
    private static final Interceptor OBJ_QUERY = chain -> {
        HttpUrl url = chain.request().url();
        // queryParameter undoes the URL's own encoding and leaves the pairs as the converter
        // encoded them, which is why each part is decoded again below.
        String fields = url.queryParameter(PLACEHOLDER);
        // Requests without the placeholder pass through unchanged.
        if (fields == null) {
            return chain.proceed(chain.request());
        }
        HttpUrl.Builder builder = url.newBuilder().removeAllQueryParameters(PLACEHOLDER);
        // Splitting on & only hits separators, because the converter percent-encoded any & inside
        // a key or value.
        for (String pair : fields.split("&")) {
            int i = pair.indexOf('=');
            // A pair without '=' or with an empty key is dropped; "k=" adds k with an empty value.
            if (i > 0) {
                builder.addQueryParameter(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                        URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        // Other query parameters, headers and body are kept; only the URL is replaced.
        return chain.proceed(chain.request().newBuilder().url(builder.build()).build());
    };

    /**
     * Converts @Obj arguments: to the encoded field list for a query, to a form body for @Body.
     */
    private static final class ObjConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try the next factory for this parameter.
            if (!isObj(annotations)) {
                return null;
            }
            return value -> {
                StringBuilder fields = new StringBuilder();
                // Fields are joined as k1=v1&k2=v2 with each key and value URL-encoded; an empty
                // map gives an empty string, which OBJ_QUERY expands to no parameters.
                for (Map.Entry<String, String> e : BaseRequestParams.toMap(value).entrySet()) {
                    if (fields.length() > 0) {
                        fields.append('&');
                    }
                    fields.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                }
                return fields.toString();
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (!isObj(parameterAnnotations)) {
                return null;
            }
            // FormBody.Builder encodes names and values itself, so encode is not called here.
            return value -> {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : BaseRequestParams.toMap(value).entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                return form.build();
            };
        }

        private static boolean isObj(Annotation[] annotations) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof Obj) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Java guarantees UTF-8, so the declared UnsupportedEncodingException does not occur.
         */
        private static String encode(String s) throws UnsupportedEncodingException {
            return URLEncoder.encode(s, "UTF-8");
        }
    }
}
