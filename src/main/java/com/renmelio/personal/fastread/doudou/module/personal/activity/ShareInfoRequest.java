/*
 * Kotlin Function1 singleton that builds a share-info request through PersonCenterService and maps
 * the response to a ShareBean. FriendsActivity passes it to ShareDialogFragment as share data.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import io.reactivex.Observable;

import kotlin.jvm.functions.Function1;

import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

final class ShareInfoRequest implements Function1<Integer, Observable<ShareBean>> {
    public static final ShareInfoRequest INSTANCE = new ShareInfoRequest();

    @Override
    public Observable<ShareBean> invoke(Integer it) {
        // Boxed overload for Function1 callers; it unboxes and delegates, so a null argument
        // throws NullPointerException.
        return invoke(it.intValue());
    }

    /**
     * The integer argument is ignored; each call builds a new service and a new Observable.
     */
    public final Observable<ShareBean> invoke(int it) {
        return RetrofitHelper.getInstance().createService(PersonCenterService.class).getShareInfo().map(ShareInfoMapper.INSTANCE);
    }
}
