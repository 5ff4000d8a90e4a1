/*
 * Path constants for the home module's pages, plus the home page tab indices, numbered 0 to 2.
 */
package com.renmelio.export_module_home.interfaces;

public interface HomeRouteConfig {

    //闪屏页
    String HOME_SPLASH = "/home/splash";
    //首页
    String HOME_PAGE = "/home/page";
    //相关服务
    String HOME_BUSINESS_SERVICE = "/home/service";

    class HomePageParams {
        public static final int TAB_HENNERY = 0;
        public static final int TAB_FEED = 1;
        public static final int TAB_PERSON = 2;
    }
}
