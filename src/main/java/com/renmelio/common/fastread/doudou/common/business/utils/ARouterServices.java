/*
 * Static helpers that look up IProvider implementations through the ARouter singleton by interface
 * class. The outer static methods forward to a single Companion instance, which calls navigation;
 * impl returns the lookup result directly, while implTakeIf passes it to a consumer only when the
 * lookup returned non-null.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import io.reactivex.functions.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.template.IProvider;

public final class ARouterServices {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final <T extends IProvider> T impl(Class<T> clazz) {
            return ARouter.getInstance().navigation(clazz);
        }

        // Runs the consumer only when a provider for the class is registered.
        public final <T extends IProvider> void implTakeIf(Class<T> clazz, Consumer<T> consumer) throws Exception {
            T impl = ARouter.getInstance().navigation(clazz);
            if (impl != null) {
                // Exceptions thrown by the consumer propagate to the caller, hence the throws
                // clause.
                consumer.accept(impl);
            }
        }
    }

    public static final <T extends IProvider> void implTakeIf(Class<T> cls, Consumer<T> consumer) throws Exception {
        Companion.implTakeIf(cls, consumer);
    }

    public static final <T extends IProvider> T impl(Class<T> cls) {
        return Companion.impl(cls);
    }
}
