/*
 * Public holder for one native ad item, with its style, listener and config. It also carries flags
 * for the first or second layer and for in-chapter ads. No checks or defaults beyond the Java
 * ones.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtNativeTag {

	public NativeUnifiedADData nativeData;

	public int adStyle;

	/**
	 * 是否在一层结构中
	 */
	public boolean firstLayer;

	/**
	 * 是否在二层结构中
	 */
	public boolean secondLayer;

	public BaseAdListener adListener;

	/**
	 * 是否为章节内广告
	 */
	public boolean chapterAd;

	public ADConfigBean adConfig;
}
