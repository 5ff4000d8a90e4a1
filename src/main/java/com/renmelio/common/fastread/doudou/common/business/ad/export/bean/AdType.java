package com.renmelio.common.fastread.doudou.common.business.ad.export.bean;

/**
 * Description:
 * 广告类型实体
 **/
public class AdType {
    /**
     * Entry of ADConfigBean.ad_type_lists; every value is kept as a String.
     */
    public String ad_position;//广告位置
    public String ad_position_id;//广告ID
    public String ad_type;//广告类型
    public String exposure;//暴露量
}
