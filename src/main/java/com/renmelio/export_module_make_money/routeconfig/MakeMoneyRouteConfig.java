/*
 * Lists the ARouter path strings for the money-making module's pages and service. ARouter reads
 * each path's first segment as its group, and every path here is in the make_money group.
 */
package com.renmelio.export_module_make_money.routeconfig;

public interface MakeMoneyRouteConfig {
    String HOME_PAGE_MAKE_MONEY= "/make_money/home_make_money_fragment";
    /**
     * ARouter looks this path up for the module's service, so it must stay exactly equal to the
     * path the service is registered under.
     */
    String MAKE_MONEY_SERVICE= "/make_money/service";//activity出口
    //赚钱
    String MAKE_MONEY_LOTTERY ="/make_money/lottery";
    String MAKE_MONEY_RANKING ="/make_money/ranking";
    /**
     * ARouter matches on the full path, so each path must stay unique, because two targets sharing
     * one path would collide.
     */
    String MAKE_MONEY_RECEIVE_AWARD ="/make_money/receive_award";
    /**
     * 我的分红明细
     */
    String MAKE_MONEY_DIVIDENDS_DETAILS ="/make_money/dividends_details";
    /**
     * 奇珍异宝
     */
    String MAKE_MONEY_RARE_GOODS ="/make_money/rare_goods";
    /**
     * 转盘抽奖
     */
    String MAKE_MONEY_LUCKY_DOG ="/make_money/lucky_dog";
    /**
     * 书友摊位
     */
    String HOME_PAGE_BOOTH = "/make_money/booth";

}
