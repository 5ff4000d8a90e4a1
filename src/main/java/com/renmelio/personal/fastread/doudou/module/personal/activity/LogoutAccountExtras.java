/*
 * Two string constants, "phone" and "UNBIND", for callers to reference instead of literals.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

public final class LogoutAccountExtras {
    public static final String PHONE = "phone";
    public static final String UNBIND = "UNBIND";
}
