package com.renmelio.raisedog;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The manifest's application: Tinker's shell, which loads an installed patch, then hands the app to
 * TinkerApp.
 */
public class RaiseDogApplication extends TinkerApplication {

    public RaiseDogApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.renmelio.common.fastread.doudou.common.hotfix.tinker.TinkerApp",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
