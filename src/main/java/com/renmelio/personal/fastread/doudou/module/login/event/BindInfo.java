package com.renmelio.personal.fastread.doudou.module.login.event;

import com.renmelio.export_personal_center.bean.UserBean;

/**
 * Result of binding (or, with unbind, unbinding) a phone (type "2") or WeChat (type "1"); ext is
 * the user as the server returned it after a bind.
 */
public class BindInfo {
    public boolean result;
    public boolean unbind;
    public UserBean ext;
    public String type;

    public BindInfo(boolean result) {
        this.result = result;
    }

    public BindInfo(boolean result, boolean unbind) {
        this.result = result;
        this.unbind = unbind;
    }
}
