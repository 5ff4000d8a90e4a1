package com.renmelio.export_personal_center.params

/**
 * Parameters of the user info request (dog/user/baseinfo), sent as form fields: each flag set to 1
 * asks for that part of the user. user_id stays null, so the common user_id goes out, unless it is
 * set; "" asks for the user of the device.
 */
class UserInfoRequestParams(
    var get_user_sex: Int = 0,
    var get_user_headimgurl: Int = 0,
    var get_user_nickname: Int = 0,
    var is_rmb: Int = 0,
    var is_package: Int = 0
) {
    var user_id: String? = null
}
