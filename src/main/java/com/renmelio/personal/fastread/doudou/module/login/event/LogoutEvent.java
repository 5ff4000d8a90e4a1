package com.renmelio.personal.fastread.doudou.module.login.event;

/**
 * Result of deleting the account: success means the account is gone and the new user is saved.
 */
public class LogoutEvent {
    public boolean success = true;

    public LogoutEvent() {
    }

    public LogoutEvent(boolean success) {
        this.success = success;
    }
}
