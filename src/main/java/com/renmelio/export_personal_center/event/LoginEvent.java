/*
 * Carries a single string field, is_new_user, and no value range is enforced here.
 */
package com.renmelio.export_personal_center.event;

public class LoginEvent {

    public String is_new_user;
}
