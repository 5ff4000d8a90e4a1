package com.renmelio.common.fastread.doudou.common.business.ad.export;

/**
 * Description:
 * 路由配置
 **/
public interface AdRouteConfig {

    /*广告相关功能模块服务*/
    String AD_BUSINESS_SERVICE = "/ad/service";

}
