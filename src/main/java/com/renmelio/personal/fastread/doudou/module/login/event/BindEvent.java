package com.renmelio.personal.fastread.doudou.module.login.event;

/**
 * A phone binding result: code 1 means bound, data holds the phone.
 */
public class BindEvent {
    public int code;
    public String data;
}
