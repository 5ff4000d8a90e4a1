package com.renmelio.common.fastread.doudou.common.net.bean;

import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;

/**
 * The envelope {"result":{"status":{"code","msg"},"data",...}} of the Rx services.
 */
public class BaseResult<T> {
    public BaseResultBean<T> result;

    /**
     * The data of a successful answer; an answer without status, or with a non-zero code, throws
     * InvalidDataException carrying the server's code and message.
     */
    public T data() throws InvalidDataException {
        if (result == null || result.status == null) {
            throw new InvalidDataException(-1, null);
        }
        if (result.status.code != 0) {
            throw new InvalidDataException(result.status.code, result.status.msg);
        }
        return result.data;
    }

    @Override
    public String toString() {
        return "BaseResult{result=" + result + "}";
    }
}
