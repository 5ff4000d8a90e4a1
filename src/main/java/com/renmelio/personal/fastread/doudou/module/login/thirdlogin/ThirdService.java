/*
 * Declares the Retrofit endpoints for third-party accounts: form-encoded POSTs that bind, switch
 * or unbind a WeChat account on the app's server, and GETs that fetch an access token and user
 * profiles from query maps. Every call returns an RxJava Observable, so nothing is sent until it
 * is subscribed. Paths are relative to the base URL of the Retrofit instance that creates the
 * service.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.export_personal_center.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.login.bean.BindUserBean;

import java.util.Map;

import okhttp3.ResponseBody;

public interface ThirdService {
    @POST("yd/user/appthirdpartybind")
    @FormUrlEncoded
    Observable<BaseResult<BindUserBean>> bindUser(@FieldMap Map<String, String> map);

    /**
     * WxLogin.bind first sends is_change "0", then "1" or "2" after a dialog choice; it always
     * sends type "WEIXIN" and bind_info "1".
     */
    @FormUrlEncoded
    @POST("dog/user/bindwechat")
    Observable<BaseResult<UserBean>> bindWxWithdraw(@Field("open_id") String open_id, @Field("type") String type, @Field("is_change") String is_change, @Field("access_token") String access_token, @Field("bind_info") String bind_info);

    /**
     * WxLogin.unbind passes the open id and access token from the WeChat authorization event.
     */
    @FormUrlEncoded
    @POST("dog/user/untywechat")
    Observable<BaseResult<UserBean>> unbind(@Field("open_id") String open_id, @Field("type") String type, @Field("access_token") String access_token);


    //第三方拿到access_token
    @GET("sns/oauth2/access_token")
    Observable<String> getAccessToken(@QueryMap Map<String, String> map);

    @GET("sns/userinfo")
    Observable<ResponseBody> getWxUserInfo(@QueryMap Map<String, String> map);

    @GET("2/users/show.json")
    Observable<ResponseBody> getWbUserInfo(@QueryMap Map<String, String> map);

}
