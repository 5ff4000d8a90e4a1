package com.renmelio.personal.fastread.doudou.module.personal.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.a.a_2;
import com.alibaba.sdk.android.a.b.a.b_2;
import com.alibaba.sdk.android.a.c_2;
import com.alibaba.sdk.android.a.d_2;
import com.renmelio.common.fastread.doudou.app.net.BaseRequestParams;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;

import java.util.Map;

public class OSSClientImpl {
    private static c_2 mOss;

    /**
     * Synchronized so concurrent callers share one client. Only the first call's context and
     * endpoint take effect; later calls return the existing client and ignore their endpoint.
     */
    public static synchronized c_2 initOSS(Context context, String endpoint) {
        if (mOss == null) {// 初始化保证单例
            // The token URL and its request params are built once, at first init, and are not
            // rebuilt for later calls.
            Map<String, String> params = new BaseRequestParams().toMap();
            String url_oss_upload = Utils.linkUrl(context.getResources().getString(R.string.ossupload_token_url), params);
            b_2 credentialProvider =
                    new b_2(context, url_oss_upload);//传入一个从您的应用服务获取stsToken的URL地址。
            Log.e("OSS", url_oss_upload);
            a_2 clientConfiguration = new a_2();
            clientConfiguration.c(15 * 1000);// 连接超时
            clientConfiguration.b(15 * 1000);// socket超时
            clientConfiguration.a(5);// 最大并发请求数
            clientConfiguration.d(2);// 失败后最大重试次数
            mOss = new d_2(context, endpoint,
                    credentialProvider, clientConfiguration);
        }
        return mOss;
    }
}
