/*
 * Receives a fetched user on success, or an error code and message on failure.
 */
package com.renmelio.export_personal_center.interfaces;

import com.renmelio.export_personal_center.bean.UserBean;

public interface UserInfoCallBack {
     void onSuccess(UserBean userBeaninfo);
     void onFailure(int errorCode, String msg);
}
