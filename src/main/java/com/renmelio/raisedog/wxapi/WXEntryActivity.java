/*
 * Receives WeChat SDK callbacks: each intent goes to the WeChat API's handleIntent, which calls
 * onReq or onResp. A successful authorisation response has its code exchanged for a token by a
 * Retrofit client built for this call alone. The client uses the scalars converter, so the raw
 * JSON string is parsed by hand. Each response handled here ends in post, which sends one
 * WxInfoEvent on the default EventBus and finishes the activity.
 */
package com.renmelio.raisedog.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.event.WxInfoEvent;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.ThirdService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import sjj.alog.Log;

/**
 * WeChat's answer to an authorisation: the code is exchanged for the open id and access token on
 * WeChat's API (WX_HOST in config.properties), then posted as a WxInfoEvent; a refusal, a cancel or a
 * failed exchange posts a failed one.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Read from resources. It is used both to create the WeChat API and as the appid of the token
     * exchange.
     */
    public static String getAppId(Context context) {
        return context.getString(R.string.wx_app_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent the SDK does not handle closes the activity at once, with no event.
        if (!WXAPIFactory.createWXAPI(this, getAppId(this)).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity closes without posting anything.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Covers responses of any other type and every error code.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            post(null, null);
            return;
        }
        // The form of the authorization_code grant: app id, secret, the one-time code from the
        // response, and the grant type.
        Map<String, String> params = new HashMap<>();
        params.put("appid", getAppId(this));
        params.put("secret", getString(R.string.wx_app_secret));
        params.put("code", ((SendAuth.Resp) resp).code);
        params.put("grant_type", "authorization_code");
        new Retrofit.Builder()
                .baseUrl(Xutils.getServerConfig("WX_HOST"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ThirdService.class)
                .getAccessToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // optString gives an empty string for a missing key, which post counts as
                    // failure; for example, a body with no openid.
                    JSONObject token = new JSONObject(json);
                    post(token.optString("openid"), token.optString("access_token"));
                }, e -> {
                    // The error is logged and still reported, so the waiting side still gets an
                    // answer.
                    Log.e("微信授权失败", e);
                    post(null, null);
                });
    }

    private void post(String openId, String accessToken) {
        // Success needs both values to be non-empty; the event is posted either way.
        boolean success = !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken);
        EventBus.getDefault().post(new WxInfoEvent(success, openId, accessToken));
        finish();
    }
}
