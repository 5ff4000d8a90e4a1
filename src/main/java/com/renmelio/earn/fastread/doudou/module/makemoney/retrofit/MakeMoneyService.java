/*
 * Declares more Retrofit endpoints for dividends, rare goods, exploring, pack rewards, invites,
 * lottery, ranking and the lucky dog. Most methods return an Observable of BaseResult that sends
 * its request when subscribed. receiveReward instead returns a Call<ResponseBody>, which does
 * nothing until the caller runs execute or enqueue and can be run only once.
 * getLuckDogInfoEarnings leaves its data untyped as Object.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.retrofit;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.DividendsBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ExploreResultBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.InviteBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.LotteryInfo;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.LotteryResult;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.LotteryWinning;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.LuckyDogBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RankingBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RareGoodsBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.YangJiYouLiBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.YangJiYouLiLinJiDanBean;

import java.util.List;

import okhttp3.ResponseBody;

public interface MakeMoneyService {

    /**
     * 1.分红记录列表
     */
    @GET("dog/tansuo/fenhong")
    Observable<BaseResult<List<DividendsBean>>> getDividendsList();

    /**
     * 2.稀有物品列表
     */
    @GET("dog/raregoods/one")
    Observable<BaseResult<RareGoodsBean>> getRareGoods();

    /**
     * 3.探索
     */
    @GET("dog/tansuo/ts")
    Observable<BaseResult<ExploreResultBean>> doExploring(@Query("id") String id, @Query("is_look") String is_look);

    /**
     * GET with no parameters; unlike the two pack calls below, it yields a YangJiYouLiBean rather
     * than a YangJiYouLiLinJiDanBean.
     */
    @GET("v1/packinfo/pack_lists")
    Observable<BaseResult<YangJiYouLiBean>> getReceiveAwardInfo();

    @POST("v1/packinfo/pack_do")
    @FormUrlEncoded
    Observable<BaseResult<YangJiYouLiLinJiDanBean>> getEgg(@Field("id") String id, @Field("num") String num);


    /**
     * Returns the same reply type as getEgg, but the id travels as a URL query parameter on a GET
     * request.
     */
    @GET("dog/taskshareuser/get_rmb")
    Observable<BaseResult<YangJiYouLiLinJiDanBean>> getInviteEgg(@Query("id")String id);

    /**
     * 邀请轮播滚动
     */
    @GET("dog/taskshareuser/lists")
    Observable<BaseResult<List<InviteBean>>> getInviteList(@Query("placeholder") @Obj PageRequestParams params);

    @GET("dog/draw/msg_lists")
    Observable<BaseResult<List<LotteryWinning>>> getWinningList();

    /**
     * Both arguments are placed in the query exactly as given, and a null one is dropped from the
     * URL.
     */
    @GET("dog/draw/activity_info")
    Observable<BaseResult<LotteryInfo>> getLotteryInfo(@Query("get_draw_info") String get_draw_info, @Query("get_user_info") String get_user_info);

    /**
     * The draw is requested for the given activity_id, and its outcome arrives as a LotteryResult.
     */
    @GET("dog/draw/draw_make")
    Observable<BaseResult<LotteryResult>> startLottery(@Query("activity_id") String activity_id);


    /**
     * 5.获取排行榜接口
     */
    @GET("dog/topdetails/top100")
    Observable<BaseResult<RankingBean>> obtainRankinglist();


    /**
     * 5.领取排行榜奖励接口
     */
    @GET("dog/topdetails/receive_gift")
    Call<ResponseBody> receiveReward();

    // 1.幸运狗接口
    @GET("dog/v1/fortune/getOne")
    Observable<BaseResult<LuckyDogBean>> getLuckDogInfo();
    // 2.幸运狗收益接口
    @GET("dog/v1/fortune/receive")
    Observable<BaseResult<Object>> getLuckDogInfoEarnings();
}
