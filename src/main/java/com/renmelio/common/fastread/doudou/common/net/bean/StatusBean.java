package com.renmelio.common.fastread.doudou.common.net.bean;

/**
 * Status of every answer: code 0 is success, any other code an error with msg for the user.
 */
public class StatusBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "StatusBean{code=" + code + ", msg='" + msg + "'}";
    }
}
