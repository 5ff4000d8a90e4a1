/*
 * Base Retrofit callback that unwraps a ResponseData envelope. A response with a body, a result
 * and a status code of 0 goes to onSuccess with the payload. A null body or result, a missing
 * status or a nonzero code goes to onFailure with a message. onFinish runs once per callback on
 * either path, provided overrides of onFailure call super.
 */
package com.renmelio.common.fastread.doudou.common.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.renmelio.common.fastread.doudou.common.util.LogUtil;

public abstract class SuperCallBack<T> implements Callback<ResponseData<T>> {

    @Override
    public void onResponse(Call<ResponseData<T>> call, Response<ResponseData<T>> response) {

        ResponseData<T> result = response.body();
        if (result != null && result.getResult() != null) {
            ResponseData.ResultBean<T> data = result.getResult();

            // A result without a status is reported as a format error rather than a success.
            if (data.getStatus() == null) {
                onFailure(call, new Throwable("Unknown response data format"));
                return;
            }

            if (data.getStatus().getCode() != 0) {
                //服务器错误
                onFailure(call, new Throwable(data.getStatus().getMsg()));
                return;
            } else {
                onSuccess(call, data.getData());
            }
        } else {
            // Retrofit gives a null body for unsuccessful HTTP codes, so that case lands here and
            // logs the status code.
            LogUtil.logd(com.renmelio.common.fastread.doudou.common.net.SuperCallBack.class.getSimpleName(), "onResponse - Status : " + response.code());
            onFailure(call, new Throwable("Unknown http parse error!"));
            return;
        }

        // Reached on success only. The failure branches finish through onFailure, whose default
        // calls onFinish.
        onFinish(call);

    }

    /**
     * The default only calls onFinish. A subclass that overrides onFailure must call super, or
     * onFinish is skipped on failures.
     */
    @Override
    public void onFailure(Call<ResponseData<T>> call, Throwable t) {
        onFinish(call);
    }

    /**
     * 解析成功
     */
    public abstract void onSuccess(Call<ResponseData<T>> call, T data);

    /**
     * 解析完成
     */
    public void onFinish(Call<ResponseData<T>> call) {

    }
}
