/*
 * Holds the parsed envelope as a read-only tree: callers go from getResult to getStatus for the
 * code and message, and to getData for the typed payload.
 */
package com.renmelio.common.fastread.doudou.common.net;

import com.renmelio.common.fastread.doudou.common.net.bean.StatusBean;

/**
 * The envelope {"result":{"status":{"code","msg"},"data"}} of the Call services.
 */
public class ResponseData<T> {
    private ResultBean<T> result;

    public ResultBean<T> getResult() {
        return result;
    }

    public static class ResultBean<T> {
        private StatusBean status;
        private T data;

        public StatusBean getStatus() {
            return status;
        }

        public T getData() {
            return data;
        }
    }
}
