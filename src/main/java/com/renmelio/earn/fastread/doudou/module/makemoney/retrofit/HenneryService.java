/*
 * Declares the Retrofit endpoints for dog, booth, accelerator, task, sign-in, red packet, barrage
 * and withdrawal data. Each endpoint is a GET request on a path relative to the base URL of the
 * Retrofit instance that creates this interface. Nearly every method returns an RxJava Observable
 * emitting a BaseResult that wraps the typed bean for that reply. uploadTaskCompleted instead
 * emits the raw ResponseBody, so its caller parses the body itself. With the RxJava call adapter
 * the request is sent only when the Observable is subscribed, and each new subscription sends it
 * again.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.AcceleratorBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.FortuneDialogInfo;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.HenneryBarrageMsgBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.QipaoInfo;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RollMessageBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.SplitRedPackageResult;
import com.renmelio.export_module_make_money.bean.BoothInfo;
import com.renmelio.export_module_make_money.bean.DogUpgradeInfo;
import com.renmelio.export_module_make_money.bean.ReceiveCoinBean;
import com.renmelio.export_module_make_money.bean.SignInBeanNew;
import com.renmelio.export_module_make_money.bean.SignInData;
import com.renmelio.export_module_make_money.bean.TaskBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Each string parameter goes into the URL query under the name in its annotation, so a null
 * argument leaves that parameter out rather than sending it empty. The maps given to
 * uploadTaskCompleted and receive add one query pair per entry, and Retrofit rejects a null map,
 * key or value with IllegalArgumentException. checkHenneryBarrageMsg already carries num=1 in its
 * path, and Retrofit appends third_id and page after it, giving for example
 * v1/danmu/info?num=1&third_id=5&page=2. getfortuneDialogInfo calls the same path as
 * MakeMoneyService.getLuckDogInfo but parses the reply as FortuneDialogInfo.
 */
public interface HenneryService {


    /**
     * 1.窝头制钱详情
     */
    @GET("dog/dog/info")
    Observable<BaseResult<BoothInfo>> getBoothData();

    /**
     * 2.获取分享信息
     */
    @GET("dog/v1/share/info")
    Observable<BaseResult<ShareBean>> fetchShareInfo();

    /**
     * 3.获取用户加速(当前可用用户加速 默认加速情况 开宝箱加速情况)
     */
    @GET("v1/shopinfo/quicken")
    Observable<BaseResult<AcceleratorBean>> userAccelerator();

    /**
     * 4.领取金币
     */
    @GET("dog/v1/level/receiveCoin")
    Observable<BaseResult<ReceiveCoinBean>> receiveCoin(@Query("receive_type") String receive_type);


    /**
     * 5.开始抵扣升级
     */
    @GET("dog/v1/level/upgrade")
    Observable<BaseResult<DogUpgradeInfo>> dogUpgrade();

    /**
     * 6.升级双倍奖励
     */
    @GET("dog/v1/level/double")
    Observable<BaseResult<ReceiveResultBean>> receiveDoubleRewardByUpgrading(@Query("type") String type);

    /**
     * 7.探索双倍奖励
     */
    @GET("dog/tansuo/shuangbei")
    Observable<BaseResult<ReceiveResultBean>> receiveDoubleRewardByExploring(@Query("coin_id") String coin_id, @Query("xy_id") String xy_id);


    /**
     * 8.开启钱宝箱
     */
    @GET("dog/tansuo/baoxiang")
    Observable<BaseResult<BoothInfo>> baoxiangOpen(@Query("id") String id);

    /**
     * 9.任务列表
     */
    @GET("v1/d/task_user/lists")
    Observable<BaseResult<List<TaskBean>>> getTaskList();

    /**
     * 10.完成一次任务操作--【加金币，渠道激活】
     */
    @GET("v1/d/task_user/finish")
    Observable<ResponseBody> uploadTaskCompleted(@QueryMap Map<String, String> map);

    /**
     * 11.领取金币  【激活任务领金币】
     */
    @GET("v1/d/task_user/receive")
    Observable<BaseResult<ReceiveResultBean>> receive(@QueryMap Map<String, String> map);

    /**
     * 12.签到信息
     */
    @GET("v1/tasksign/info")
    Observable<BaseResult<SignInData>> getSignInInfo();

    /**
     * 13.签到--【新】
     */
    @GET("v1/tasksign/day_add")
    Observable<BaseResult<SignInBeanNew>> doSignIn();


    /**
     * 14.签到--【新】看视频加金币
     */
    @GET("v1/tasksign/video_add")
    Observable<BaseResult<SignInBeanNew>> addFeedByWatchingVideo();

    /**
     * 15.领取钱宝箱后加速
     */
    @GET("dog/tansuo/qipao")
    Observable<BaseResult<QipaoInfo>> getQipaoInfo(@Query("id") String id, @Query("is_look") String is_look);


    /**
     * 16.查询幸运狗收益
     */
    @GET("dog/v1/fortune/getOne")
    Observable<BaseResult<FortuneDialogInfo>> getfortuneDialogInfo();

    /**
     * 【拆红包】奖励领取
     */
    @GET("dog/v1/level/open")
    Observable<BaseResult<SplitRedPackageResult>> splitRedPackage(@Query("red_packet_id") String red_packet_id, @Query("type") String type);

    /**
     * 17.滚动信息
     */
    @GET("v1/d/wallet/bulletChat")
    Observable<BaseResult<List<RollMessageBean>>> getRollMessage();

    /**
     * 17.滚动信息
     */
    @GET("v1/danmu/info?num=1")
    Observable<BaseResult<List<HenneryBarrageMsgBean>>> checkHenneryBarrageMsg(@Query("third_id") String third_id, @Query("page") String page);

    /**
     * 立即提现
     */
    @GET("dog/v1/wallet/nowWithdrawal")
    Observable<BaseResult<FortuneDialogInfo>> nowWithdrawal();
}
