/*
 * Carries a sign-in outcome as a status code, along with coin and consecutive-day counts, in
 * public mutable fields.
 */
package com.renmelio.export_module_make_money.event;

public class SignInEvent {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_ALREADY = 21021;
    public int status;
    public int coin;
    public int continueDay;
    /**
     * Leaves every field at zero, and a status of zero equals STATUS_SUCCESS.
     */
    public SignInEvent(){
    }

    public SignInEvent(int status) {
        this.status = status;
    }
}
