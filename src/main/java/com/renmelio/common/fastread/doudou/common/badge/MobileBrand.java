/*
 * Holds string constants naming phone brands, one per vendor. Their casing varies (all caps,
 * mixed, lowercase), so code comparing them with another brand string must match that casing or
 * compare without case.
 */
package com.renmelio.common.fastread.doudou.common.badge;

public class MobileBrand {

    //华为
    public static final String HUAWEI = "Huawei";
    //小米
    public static final String XIAOMI = "Xiaomi";
    //索尼
    public static final String SONY = "Sony";
    //魅族
    public static final String MEIZU = "Meizu";
    //OPPO
    public static final String OPPO = "OPPO";
    //LG
    public static final String LG = "LG";
    //乐视
    public static final String LETV = "Letv";
    //中兴
    public static final String ZTE = "ZTE";
    //酷派
    public static final String YULONG = "YuLong";
    //联想
    public static final String LENOVO = "LENOVO";
    //vivo
    public static final String VIVO = "vivo";
    //ZUK
    public static final String ZUK = "ZUK";
    //三星
    public static final String SAMSUNG = "samsung";
}
