/*
 * Holds the query parameters of a share request on top of those inherited from BaseRequestParams.
 * The constructor fixes activity_id and derives activity_sign once, so later changes to user_id or
 * req_time do not update it. The other four values start as defaults and change only through their
 * setters.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.retrofit;

import com.renmelio.common.fastread.doudou.app.net.BaseRequestParams;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;

public final class ShareParams extends BaseRequestParams {
    private final String activity_id;
    private final String activity_sign;
    private String card;
    private String is_invitation_user;
    private String share_method;
    private String sign;

    /**
     * Relies on super() having already filled user_id and req_time, because the signature combines
     * the two with + before hashing.
     */
    public ShareParams(String activity_id) {
        super();
        this.activity_id = activity_id;
        // Signature built from the inherited user id and request time
        this.activity_sign = MD5Util.md5(this.user_id + this.req_time);
        this.share_method = "";
        this.card = "";
        // is_invitation_user defaults to the string "0", while the other adjustable values start
        // empty.
        this.is_invitation_user = "0";
        this.sign = "";
    }

    public final String getActivity_sign() {
        return this.activity_sign;
    }

    public final String getShare_method() {
        return this.share_method;
    }

    public final void setShare_method(String share_method) {
        this.share_method = share_method;
    }

    public final String getCard() {
        return this.card;
    }

    public final void setCard(String card) {
        this.card = card;
    }

    public final String is_invitation_user() {
        return this.is_invitation_user;
    }

    public final void set_invitation_user(String is_invitation_user) {
        this.is_invitation_user = is_invitation_user;
    }

    public final String getSign() {
        return this.sign;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }
}
