/*
 * Singleton RxJava Function that unwraps a BaseResult into its ShareBean via data(), so any
 * InvalidDataException raised there fails the stream; ShareInfoRequest applies it in map.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import io.reactivex.functions.Function;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;

final class ShareInfoMapper implements Function<BaseResult<ShareBean>, ShareBean> {
    public static final ShareInfoMapper INSTANCE = new ShareInfoMapper();

    @Override
    public final ShareBean apply(BaseResult<ShareBean> it) throws InvalidDataException {
        return it.data();
    }

    ShareInfoMapper() {
    }
}
