/*
 * Holds the key string that marks the withdrawal-rule guide.
 */
package com.renmelio.export_personal_center.constant;

public interface ConstantKey {
    //提现规则引导
    String KEY_WITHDRAWAL_GUIDE = "key_withdrawal_guide";
}
