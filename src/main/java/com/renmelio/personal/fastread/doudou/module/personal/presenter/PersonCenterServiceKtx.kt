/*
 * Gives Kotlin and Java callers the PersonCenterService; every read calls createService again.
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter

import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper

val personCenterService: PersonCenterService
    get() = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
