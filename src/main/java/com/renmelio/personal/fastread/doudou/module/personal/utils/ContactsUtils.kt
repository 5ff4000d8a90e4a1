package com.renmelio.personal.fastread.doudou.module.personal.utils

import android.provider.ContactsContract
import com.renmelio.common.fastread.doudou.app.Xutils
import io.reactivex.Observable

/**
 * The phone numbers of the address book as (name, phone) pairs, read when subscribed. Phones keep
 * their digits only, without the country code 86, so they compare with the phones the server holds.
 */
fun getContactsObservable(): Observable<List<Pair<String, String>>> = Observable.fromCallable {
    val list = mutableListOf<Pair<String, String>>()
    Xutils.getContext().contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, null)?.use {
        while (it.moveToNext()) {
            val digits = (it.getString(1) ?: "").filter { c -> c.isDigit() }
            val phone = if (digits.length == 13 && digits.startsWith("86")) digits.substring(2) else digits
            if (phone.isNotEmpty()) list.add(Pair(it.getString(0) ?: "", phone))
        }
    }
    list
}
