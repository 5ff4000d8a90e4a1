/*
 * Holds one barrage message's fields, all strings, and builds its display sentence from them.
 * getMsg picks the sentence from type, and toString prints every field except third_id.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import android.text.TextUtils;

public class HenneryBarrageMsgBean {

    public String nick_name;
    public String headimgurl;
    public String type;
    public String nums;
    public String third_id;

    /**
     * Only type "1", "2" or "3" picks a sentence, and isSend swaps the pronoun between 您 and Ta.
     * Any other type, null included, returns an empty string. Example: type "3" with nums "2"
     * gives nick_name, then 瓜分了, the pronoun, and 2 件货品….
     */
    public String getMsg(boolean isSend) {
        if (TextUtils.equals(type, "1")) {
            return nick_name + "  光顾了" + (isSend ? "您" : "Ta") + "的摊位";
        } else if (TextUtils.equals(type, "2")) {
            return nick_name + "  来帮" + (isSend ? "您" : "Ta") + "摆摊了";
        } else if (TextUtils.equals(type, "3")) {
            return nick_name + "  瓜分了" + (isSend ? "您" : "Ta") + nums + " 件货品…";
        }
        return "";
    }

    @Override
    public String toString() {
        return "HenneryBarrageMsgBean{" +
                "nick_name='" + nick_name + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", type='" + type + '\'' +
                ", nums='" + nums + '\'' +
                '}';
    }
}
