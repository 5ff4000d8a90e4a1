/*
 * Chooses the concrete drawer from the options' indicator style: 2 gives a SlideIndicatorDrawer, 4
 * a WormIndicatorDrawer, and any other value a DefaultIndicatorDrawer.
 */
package com.renmelio.ecommerce.view.bannerview.indicator.drawer;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;

/**
 * description：指示器类型工厂
 * <br/>
 * <br/>
 */
class IndicatorDrawerFactory {

    static IndicatorDrawer create(IndicatorOptions options) {
        int type = options.getIndicatorStyle();

        if (type == 2) {
            return new SlideIndicatorDrawer(options);

        } else if (type == 4) {
            return new WormIndicatorDrawer(options);
        }

        return new DefaultIndicatorDrawer(options);
    }

}
