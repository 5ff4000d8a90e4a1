/*
 * Module startup hook: init hands the Application to TuiaAdUtils for setup, and clearCache does
 * nothing, so there is no cache to release.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.impl;

import android.app.Application;

import com.renmelio.common.fastread.doudou.app.ModuleDisposeService;
import com.renmelio.common.fastread.doudou.common.business.ad.TuiaAdUtils;

public class IAdModuleInitImpl implements ModuleDisposeService {
    @Override
    public void init(Application mApp) {
        TuiaAdUtils.init(mApp);
    }
    @Override
    public void clearCache() {

    }
}
