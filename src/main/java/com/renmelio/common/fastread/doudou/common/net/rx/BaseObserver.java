package com.renmelio.common.fastread.doudou.common.net.rx;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataExceptionKt;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps BaseResult: status code 0 goes to onResponse with the data; a non-zero code goes to
 * onError with the server's code and message, a failed call with -1 (or the InvalidDataException's
 * code) and its message.
 */
public abstract class BaseObserver<T> implements Observer<BaseResult<T>> {
    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(BaseResult<T> result) {
        if (result != null && result.result != null && result.result.status != null && result.result.status.code != 0) {
            onError(result.result.status.code, result.result.status.msg);
            return;
        }
        onResponse(result, result == null || result.result == null ? null : result.result.data, mDisposable);
    }

    @Override
    public void onError(Throwable e) {
        onError(InvalidDataExceptionKt.getCode(e), InvalidDataExceptionKt.message(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onResponse(BaseResult<T> result, T data, Disposable d);

    public void onError(int code, String msg) {
        LogUtil.logd("BaseObserver", "code:" + code + " msg:" + msg);
    }
}
