package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import b.l_2;

import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;

@l_2(a = "\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\"\u0011\u0010\0\u001a\u00020\u00018F\u00a2\u0006\u0006\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004",
        b = {"personCenterService",
                "Lcom/renmelio/personal/fastread/doudou/module/personal/presenter/PersonCenterService;",
                "getPersonCenterService",
                "()Lcom/renmelio/personal/fastread/doudou/module/personal/presenter/PersonCenterService;",
                "module_personal_center_release"})
public final class PersonCenterServiceKtxKt {

    public static final PersonCenterService getPersonCenterService() {
        return RetrofitHelper.getInstance().createService(PersonCenterService.class);
    }
}
