package com.renmelio.common.fastread.doudou.common.business.ad;

/**
 * 用户临时 token（/saf/user/token 的返回）
 */
public class UserTempToken {
}
