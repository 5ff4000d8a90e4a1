package com.renmelio.common.fastread.doudou.common.business.utils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.template.IProvider;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/renmelio/common/fastread/doudou/common/business/utils/ARouterServices;", "", "()V", "Companion", "common_base_lib_release"})
public final class ARouterServices {
    public static final Companion Companion;

    @Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J'\u0010\u0003\u001a\u0004\u0018\u0001H\u0004\"\b\b\0\u0010\u0004*\u00020\u00052\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u0002H\u00040\u0007H\u0007\u00a2\u0006\u0002\u0010\bJ.\u0010\t\u001a\u00020\n\"\b\b\0\u0010\u0004*\u00020\u00052\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u0002H\u00040\u00072\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u0002H\u00040\fH\u0007\u00a8\u0006\r", d2 = {"Lcom/renmelio/common/fastread/doudou/common/business/utils/ARouterServices$Companion;", "", "()V", "impl", "T", "Lcom/alibaba/android/arouter/facade/template/IProvider;", "clazz", "Ljava/lang/Class;", "(Ljava/lang/Class;)Lcom/alibaba/android/arouter/facade/template/IProvider;", "implTakeIf", "", "runnable", "Lio/reactivex/functions/Consumer;", "common_base_lib_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final <T extends IProvider> T impl(Class<T> clazz) {
            Intrinsics.checkParameterIsNotNull(clazz, "clazz");
            return ARouter.getInstance().navigation(clazz);
        }

        // Runs the consumer only when a provider for the class is registered.
        public final <T extends IProvider> void implTakeIf(Class<T> clazz, Consumer<T> runnable) throws Exception {
            Intrinsics.checkParameterIsNotNull(clazz, "clazz");
            Intrinsics.checkParameterIsNotNull(runnable, "runnable");
            T impl = ARouter.getInstance().navigation(clazz);
            if (impl != null) {
                ((Consumer) runnable).accept(impl);
            }
        }
    }

    public static final <T extends IProvider> void implTakeIf(Class<T> cls, Consumer<T> consumer) throws Exception {
        Companion.implTakeIf(cls, consumer);
    }

    public static final <T extends IProvider> T impl(Class<T> cls) {
        return Companion.impl(cls);
    }

    static {
        Companion = new Companion(null);
    }
}
