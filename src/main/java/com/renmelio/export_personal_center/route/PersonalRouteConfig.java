/*
 * Lists the ARouter path strings for the personal-center pages and services. ARouter treats each
 * path's first segment as its group, and each path must stay unique because navigation matches on
 * the whole string.
 */
package com.renmelio.export_personal_center.route;

public interface PersonalRouteConfig {
    String HOME_PAGE_PERSONCENTER= "/personal/home_personal_center_fragment";
    String PERSONAL_LOGIN_BIND_PHONE = "/personal/login_bind_phone";//活动跳
    String PERSONAL_FRIENDS= "/personal/friends";//活动跳
    String PERSONAL_MAILCARD= "/personal/mailcard";//活动跳
    String PERSONAL_HELP_FEED_BACK= "/personal/help_feed_back";//活动跳
    String PERSONAL_MY_WALLET= "/personal/wallet";//活动跳
    String PERSONAL_ABOUT_US= "/personal/about_us";//活动跳
    String PERSONAL_ACCOUNT_MANAGE= "/personal/account_manage";//活动跳
    String PERSONAL_MY_FEED_BACK= "/personal/my_feed_back";//活动跳
    String PERSONAL_ACCOUNT_MANAGE_LOGOUT= "/personal/account_manage_logout";//注销账号
    String PERSONAL_USER_INFO= "/personal/user_info";
    String PERSONAL_LOGIN_FLASH = "/personal/personal_login_flash";
    /**
     * Startup code looks this path up to load configuration, so renaming it means changing the
     * registration and every caller together.
     */
    String INIT_SERVICE= "/personal/init_config";//闪屏跳转加载配置，出口
    String PERSONAL_CENTER_PAGE = "/personal/center";
    String PERSON_SERVICE = "/personal/person_service";//activity出口
    String PERSONAL_TEST_FRAGMENT = "/personal/test_fragment";
    /**
     * Unlike the other paths, this one sits in the login group instead of personal, so ARouter
     * resolves it within a separate group.
     */
    String SSO_LOGIN = "/login/sso_";
    String IMAGE_PREVIEW = "/personal/image_preview";
    String INVITE_CODE= "/personal/invite_code";
    String PERSONAL_CHARGE_NO_AD= "/personal/charge_no_ad";


}
