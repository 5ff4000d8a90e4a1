package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import com.google.gson.Gson;

import java.util.List;

/**
 * Phones of the address book to match with users, sent as one JSON form field.
 */
public class ContactsFriendsRequestParams {
    public String address_book;

    public ContactsFriendsRequestParams(List<AddressInfo> list) {
        address_book = new Gson().toJson(list);
    }

    public static class AddressInfo {
        public String phone;

        public AddressInfo(String phone) {
            this.phone = phone;
        }
    }
}
