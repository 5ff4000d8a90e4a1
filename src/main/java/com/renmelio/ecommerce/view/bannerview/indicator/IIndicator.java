package com.renmelio.ecommerce.view.bannerview.indicator;

import android.support.v4.view.ViewPager;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;

/**
 * description：指示器; added to a ViewPager as its page change listener, it follows the pages.
 */
public interface IIndicator extends ViewPager.OnPageChangeListener {

    void setIndicatorOptions(IndicatorOptions options);
}
