/*
 * Puts SSOManager's singleton on the default EventBus at app start so its subscriber methods
 * receive posted events. The isRegistered check makes a second init call harmless, since EventBus
 * rejects a subscriber registered twice.
 */
package com.renmelio.personal.fastread.doudou.module.personal.utils;

import android.app.Application;

import com.renmelio.common.fastread.doudou.app.ModuleDisposeService;
import com.renmelio.personal.fastread.doudou.module.login.utils.SSOManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The personal module's start: watches for single sign-on. clearCache does nothing.
 */
public class PersonalAppInitImpl implements ModuleDisposeService {
    @Override
    public void init(Application app) {
        if (!EventBus.getDefault().isRegistered(SSOManager.INSTANCE)) {
            EventBus.getDefault().register(SSOManager.INSTANCE);
        }
    }

    @Override
    public void clearCache() {
    }
}
