package com.renmelio.common.fastread.doudou.common.business.ad.toutiao;

import kotlin.Metadata;

@Metadata(
        d1 = {"\0\u000e\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0003X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0004"},
        d2 = {"AD_SPLASH_TT", "", "AD_TIME_OUT", "", "module_ad_release"}
)
public final class AdTouTiaoSelfRenderUtilsKt {
    public static final int AD_TIME_OUT = 3000;
    public static final String AD_SPLASH_TT = "ad_splash_tt";
}
