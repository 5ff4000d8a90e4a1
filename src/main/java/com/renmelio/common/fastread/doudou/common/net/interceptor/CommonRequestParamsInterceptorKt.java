package com.renmelio.common.fastread.doudou.common.net.interceptor;

import java.util.concurrent.atomic.AtomicInteger;

public final class CommonRequestParamsInterceptorKt {
    static AtomicInteger time;

    static {
        // The shared counter starts at 100000. AtomicInteger lets concurrent requests update it
        // without locking.
        time = new AtomicInteger(100000);
    }
}
