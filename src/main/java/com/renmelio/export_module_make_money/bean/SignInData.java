/*
 * Sign-in data wrapper: the per-entry list plus one SignInfo summary.
 */
package com.renmelio.export_module_make_money.bean;

import java.util.List;

public class SignInData {
    public List<SignInBeanNew> lists;
    public SignInfo other;
}
