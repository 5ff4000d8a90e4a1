package com.renmelio.personal.fastread.doudou.module.login.bean;

/**
 * Answer of the third-party bind (yd/user/appthirdpartybind); nothing reads its fields.
 */
public class BindUserBean {
}
