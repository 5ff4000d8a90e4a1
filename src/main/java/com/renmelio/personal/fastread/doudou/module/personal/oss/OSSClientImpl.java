/*
 * Builds one OSS client and keeps it for the whole process; the client fetches its temporary
 * credentials from an app-server URL. The first call to initOSS fixes the client, and every later
 * call returns that cached instance, ignoring its own context and endpoint arguments.
 */
package com.renmelio.personal.fastread.doudou.module.personal.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.renmelio.common.fastread.doudou.app.net.BaseRequestParams;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;

import java.util.Map;

public class OSSClientImpl {
    private static OSS mOss;

    /**
     * Synchronized on the class so that two first callers cannot both see null and each build a
     * client.
     */
    public static synchronized OSS initOSS(Context context, String endpoint) {
        if (mOss == null) {// 初始化保证单例
            Map<String, String> params = new BaseRequestParams().toMap();
            // The credentials URL is the string resource with the common request parameters from
            // BaseRequestParams joined on by Utils.linkUrl.
            String url_oss_upload = Utils.linkUrl(context.getResources().getString(R.string.ossupload_token_url), params);
            OSSAuthCredentialsProvider credentialProvider =
                    new OSSAuthCredentialsProvider(url_oss_upload);//传入一个从您的应用服务获取stsToken的URL地址。
            Log.e("OSS", url_oss_upload);
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Both timeouts are in milliseconds, so 15 * 1000 gives 15 seconds.
            clientConfiguration.setConnectionTimeout(15 * 1000);// 连接超时
            clientConfiguration.setSocketTimeout(15 * 1000);// socket超时
            clientConfiguration.setMaxConcurrentRequest(5);// 最大并发请求数
            clientConfiguration.setMaxErrorRetry(2);// 失败后最大重试次数
            mOss = new OSSClient(context, endpoint,
                    credentialProvider, clientConfiguration);
        }
        return mOss;
    }
}
