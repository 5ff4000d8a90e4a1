/*
 * Bean for ad statistics and error reports. Besides its own fields it carries user_id and req_time
 * from BaseRequestParams, and toMap leaves out every null field, so a null message is not sent at
 * all.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import com.renmelio.common.fastread.doudou.app.net.BaseRequestParams;

/**
 * 广告统计与错误上报的请求参数，以 @Obj 展开成查询参数
 */
public class AdRequestParams extends BaseRequestParams {
    /** ad_show, ad_click, ad_actual_display, or ad_request for an error report */
    public String event;
    public String ad_type;
    public String ad_position;
    public String ad_position_name;
    public String ad_position_id;
    /** Error reports only. */
    public String message;

    /**
     * The arguments come in field order, with message last.
     */
    public AdRequestParams(String event, String adType, String adPosition, String adPositionName,
                           String adPositionId, String message) {
        this.event = event;
        this.ad_type = adType;
        this.ad_position = adPosition;
        this.ad_position_name = adPositionName;
        this.ad_position_id = adPositionId;
        this.message = message;
    }
}
