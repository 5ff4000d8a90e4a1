/*
 * Plain JUnit tests of the answer envelope {"result":{"status":{"code","msg"},"data"}} as parsed
 * by Gson. BaseResult.data() returns the data on code 0 and otherwise throws InvalidDataException
 * with the server's code and message, or -1 when there is no status. BaseObserver and
 * SuperCallBack split the same envelopes into data and error callbacks, and the coroutine bridges
 * turn an Observable into a suspended result.
 */
package com.renmelio.common.fastread.doudou.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.common.coroutine.UtilsKt;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Response;

/** The answer envelope's branches: success, server error code, missing status, failed call, no data. */
public class EnvelopeTest {
    /**
     * The anonymous TypeToken keeps the String type argument, so Gson fills data as a String
     * instead of a generic object.
     */
    private static BaseResult<String> result(String json) {
        return new Gson().fromJson(json, new TypeToken<BaseResult<String>>() {}.getType());
    }

    @Test
    public void dataReturnsOnCodeZeroAndThrowsServerCodeOtherwise() {
        assertEquals("x", result("{\"result\":{\"status\":{\"code\":0,\"msg\":\"\"},\"data\":\"x\"}}").data());
        try {
            result("{\"result\":{\"status\":{\"code\":66666,\"msg\":\"bound\"}}}").data();
            fail();
        } catch (InvalidDataException e) {
            assertEquals(66666, e.getCode());
            assertEquals("bound", e.getMessage());
        }
        try {
            // An empty object has no status at all, which data() reports as code -1.
            result("{}").data();
            fail();
        } catch (InvalidDataException e) {
            assertEquals(-1, e.getCode());
        }
    }

    @Test
    public void observerSendsErrorCodesToOnErrorAndDataToOnResponse() {
        List<String> calls = new ArrayList<>();
        BaseObserver<String> observer = new BaseObserver<String>() {
            @Override
            public void onResponse(BaseResult<String> result, String data, Disposable d) {
                calls.add("data " + data);
            }

            @Override
            public void onError(int code, String msg) {
                calls.add(code + " " + msg);
            }
        };
        // A non-zero status goes to onError with the server's code and message instead of
        // onResponse.
        observer.onNext(result("{\"result\":{\"status\":{\"code\":30001,\"msg\":\"cooling\"}}}"));
        observer.onNext(result("{\"result\":{\"status\":{\"code\":0},\"data\":\"x\"}}"));
        // A transport failure such as an IOException is reported as -1 with the fixed text seen in
        // the expected list, while an InvalidDataException keeps its own code and message.
        observer.onError(new IOException("timeout"));
        observer.onError(new InvalidDataException(10404, "gone"));
        assertEquals("[30001 cooling, data x, -1 网络不给力, 10404 gone]", calls.toString());
    }

    @Test
    public void callBackFailsOnErrorCodeAndOnUnparsedAnswer() {
        List<String> calls = new ArrayList<>();
        SuperCallBack<String> callBack = new SuperCallBack<String>() {
            @Override
            public void onSuccess(retrofit2.Call<ResponseData<String>> call, String data) {
                calls.add("data " + data);
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseData<String>> call, Throwable t) {
                calls.add("fail " + t.getMessage());
            }
        };
        Gson gson = new Gson();
        // The call argument is null; the expected results show that both outcomes are reached
        // without it.
        callBack.onResponse(null, Response.success(gson.<ResponseData<String>>fromJson(
                "{\"result\":{\"status\":{\"code\":0},\"data\":\"x\"}}", new TypeToken<ResponseData<String>>() {}.getType())));
        callBack.onResponse(null, Response.success(gson.<ResponseData<String>>fromJson(
                "{\"result\":{\"status\":{\"code\":5,\"msg\":\"no patch\"}}}", new TypeToken<ResponseData<String>>() {}.getType())));
        // A null body cannot be read as an envelope, so it fails with the generic parse message
        // instead of a status message.
        callBack.onResponse(null, Response.success((ResponseData<String>) null));
        assertEquals("[data x, fail no patch, fail Unknown http parse error!]", calls.toString());
    }

    @Test
    public void emptyObservableResumesWithNoDataCode() throws Exception {
        try {
            // runBlocking takes the lambda as the suspend block; an Observable that completes
            // without a value must resume with InvalidDataException code -11282.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> UtilsKt.suspendObservableUntilResult(Observable.empty(), continuation));
            fail();
        } catch (InvalidDataException e) {
            assertEquals(-11282, e.getCode());
        }
        // Code 0 with no data resumes normally with null rather than throwing.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                UtilsKt.suspendBaseResultUntilResult(Observable.just(result("{\"result\":{\"status\":{\"code\":0}}}")), continuation)));
    }
}
