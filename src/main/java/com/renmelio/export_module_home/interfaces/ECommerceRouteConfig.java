/*
 * Path constants naming the e-commerce pages; each is a fixed string a navigation call can target.
 */
package com.renmelio.export_module_home.interfaces;

public interface ECommerceRouteConfig {

    //物流经营申请页面
    String ECOMMERCE_SHIPPING_APPLICATION = "/ecommerce/shipping_application";
    //详情
    String ECOMMERCE_FEED_DETAILS = "/ecommerce/feed_details";
    //订单详情页
    String ECOMMERCE_ORDER_DETAIL = "/ecommerce/order_detail";
}
