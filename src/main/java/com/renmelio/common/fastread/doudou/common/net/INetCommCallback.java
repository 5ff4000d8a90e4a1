/*
 * Receives a request's decoded result, or its error code and message.
 */
package com.renmelio.common.fastread.doudou.common.net;

public interface INetCommCallback<T> {
    void onResponse(T t);

    void onError(int code, String msg);
}
