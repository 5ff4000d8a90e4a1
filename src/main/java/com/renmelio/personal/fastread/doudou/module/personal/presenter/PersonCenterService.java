/*
 * Declares the Retrofit endpoints for the personal-center screens: profile, verification codes,
 * feedback, friends, invite and share data, wallet, phone binding, login status and account
 * deletion. Most methods return an RxJava Observable of BaseResult. getSwitchConfigs returns a
 * Call of ResponseData, and submitFeedback and uploadInviteCode return the raw ResponseBody. Paths
 * are relative to the Retrofit base URL. Paged list methods take a PageRequestParams annotated
 * @Obj under the query name "placeholder".
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.export_personal_center.bean.ServerConfigBean;
import com.renmelio.export_personal_center.bean.UserBean;
import com.renmelio.export_personal_center.params.UserInfoRequestParams;
import com.renmelio.personal.fastread.doudou.module.login.bean.SSOLoginStatusBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FriendBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.InviteStatusBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.MailcardResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ReadFeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WalletBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WalletDetailBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public interface PersonCenterService {

    /**
     * 获取用户信息
     */
    @POST("dog/user/baseinfo")
    Observable<BaseResult<UserBean>> getUserInfo(@Body @Obj @NonNull UserInfoRequestParams userInfoRequestParams);

    /**
     * 发送验证码
     */
    @POST("v1/d/phone/sendMsg")
    @FormUrlEncoded
    Observable<BaseResult<String>> getValidateCode(@FieldMap Map<String, String> params);

    /**
     * 修改用户信息
     */
    @POST("dog/user/edit")
    @FormUrlEncoded
    Observable<BaseResult<List<String>>> modifyUserBaseInfo(@FieldMap Map<String, String> params);

    /**
     * 反馈列表
     */
    @GET("v1/suggest/applists")
    Observable<BaseResult<List<FeedbackBean>>> feedbackList(@Query("placeholder") @Obj PageRequestParams params, @Query("is_vip") String isVip);


    /**
     * 检测是否有未读意见反馈
     */
    @GET("v1/suggestreply/is_read")
    Observable<BaseResult<ReadFeedbackBean>> checkReadFeedback();


    /**
     * 提交反馈
     */
    @POST("v1/suggest/add")
    @FormUrlEncoded
    Observable<ResponseBody> submitFeedback(@FieldMap Map<String, String> map);

    /**
     * 子功能开关
     */
    @GET("v1/switchcraft/config")
    Call<ResponseData<ServerConfigBean>> getSwitchConfigs();

    /**
     * 添加好友
     */
    @GET("v1/userfriend/add_friend")
    Observable<BaseResult<Object>> addFriend(@Query("friend_user_id") String friend_user_id);

    /**
     * 我的好友列表
     */
    @GET("v1/userfriend/lists")
    Observable<BaseResult<List<FriendBean>>> getMyFriends(@Query("placeholder") @Obj PageRequestParams params);

    /**
     * 好友请求列表
     */
    @GET("v1/userfriendapply/lists")
    Observable<BaseResult<List<FriendBean>>> getFriendsRequest(@Query("placeholder") @Obj PageRequestParams params);

    /**
     * 设置好友请求状态
     */
    @GET("v1/userfriendapply/apply_state")
    Observable<BaseResult<Object>> setFriendRequestState(@Query("id") String id, @Query("state") String state);

    /**
     * 通讯录好友
     */
    @POST("v1/userfriend/address_book")
    Observable<BaseResult<List<FriendBean>>> getContactsFriends(@Body @Obj ContactsFriendsRequestParams params);

    /**
     * 好友广场
     */
    @GET("v1/friendssquare/lists")
    Observable<BaseResult<List<FriendBean>>> getFriendsSquare(@Query("placeholder") @Obj PageRequestParams params);

    /**
     * 获取邀请码绑定状态
     */
    @GET("dog/v1/share/showInviteCode")
    Observable<BaseResult<InviteStatusBean>> checkInviteCode();


    /**
     * Sends the share code as the share_code query on a GET and returns the raw body, so the
     * caller must parse the result itself.
     */
    @GET("dog/v1/share/addInviteCode")
    Observable<ResponseBody> uploadInviteCode(@Query("share_code") String shareCode);

    /**
     * 获取分享信息
     */
    @GET("v1/d/share/info")
    Observable<BaseResult<ShareBean>> getShareInfo();

    /**
     * 分享用户列表
     */
    @GET("v1/d/share/users")
    Observable<BaseResult<MailcardResult>> getMailcardList(@Query("placeholder") @Obj PageRequestParams params);

    /**
     * 我的钱包金额
     */
    @GET("dog/v1/wallet/info")
    Observable<BaseResult<WalletBean>> getWalletData();

    /**
     * Paged wallet entries from a different path prefix than the withdrawal records below. Both
     * decode to List<WalletDetailBean>.
     */
    @GET("v1/d/wallet/rmb")
    Observable<BaseResult<List<WalletDetailBean>>> getWalletDetailData(@Query("placeholder") @Obj PageRequestParams params);

    /**
     * 钱包提现记录
     */
    @GET("dog/v1/wallet/li")
    Observable<BaseResult<List<WalletDetailBean>>> getWalletWithdrawDetailData(@Query("placeholder") @Obj PageRequestParams params);

    /**
     * 提交提现申请
     *
     * @param params configCode 提现商品编号
     */
    @GET("dog/v1/wallet/apply")
    Observable<BaseResult<Object>> submitWithdrawal(@Query("config_code") String params);

    /**
     * 观看视频领取金额
     */
    @GET("v1/d/wallet/videoSign")
    Observable<BaseResult<Object>> videoSign(@Query("config_code") String params);

    /**
     * 绑定手机号
     */
    @POST("dog/user/bindphone")
    @FormUrlEncoded
    Observable<BaseResult<UserBean>> bindPhone(@Field("phone") String phone, @Field("code") String code, @Field("is_change") String is_change, @Field("bind_info") String bind_info);


    /**
     * 解绑手机号
     */
    @POST("dog/user/untyphone")
    @FormUrlEncoded
    Observable<BaseResult<UserBean>> unbindPhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * 登录检查
     */
    @GET("dog/user/login_check")
    Observable<BaseResult<SSOLoginStatusBean>> changeSSOLogin(@Query("token") String token);

    /**
     * 登录资格恢复
     */
    @POST("dog/user/login_rest")
    Observable<BaseResult<Object>> resetSSOStatus();

    //删除账号
    @POST("dog/user/deleteuser")
    @FormUrlEncoded
    Observable<BaseResult<Object>> deleteUser(@Field("phone") String phone, @Field("code") String code);

    //删除账号
    @POST("dog/user/deleteuser")
    @FormUrlEncoded
    Observable<BaseResult<Object>> deleteUserWeChat(@Field("open_id") String open_id, @Field("type") String type);

}
