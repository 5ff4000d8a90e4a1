/*
 * Holds one pushed or interactive message as plain public fields, with a nested list of
 * sub-messages and a toString that prints part of the data.
 */
package com.renmelio.export_module_message.bean;

import java.util.List;

public class MessageBean {

    /**
     * TYPE_MESSAGE_* codes pick adapter row types, while MSG_TYPE_* codes are what msg_type holds.
     * Both sets reuse the values 1 and 2, so a value from one set means nothing in the other.
     */
    public static final int TYPE_MESSAGE_ONE = 1;//Adapter区分条目类型
    public static final int TYPE_MESSAGE_TWO = 2;

    public static final int MSG_TYPE_LIKE = 1;//点赞
    public static final int MSG_TYPE_REPLY = 2;//回复评论
    public static final int MSG_TYPE_NOTIFY = 3;//通知消息

    public int show_type;//1-普通友盟消息；2-互动消息

    public String title;//互动消息title
    public String content;
    public String jump_url;//全局跳转地址
    public String intent;//全局跳转路由地址
    public String img_url;//图片地址
    public long createtime;//创建时间
    //互动消息
    public int _id;
    public int msg_type;//1:赞2:回复3:通知
    public String reference_content;//引用消息
    public String reply_content;
    public String reference_nick_name;
    public String head_img_url;//回复头像
    public String nick_name;//昵称
    public String msg_id;//消息id，解析后给日志使用
    /**
     * Each entry holds its own title, content, link and image, separate from the top-level fields.
     */
    public List<SubPushBean> messages;



    /**
     * Holds the title, text, jump link and image for one entry of messages.
     */
    public static class SubPushBean {
        public String title;
        public String content;
        public String jump_url;
        public String img_url;
    }

    /**
     * Prints only show_type, title, content, jump_url, img_url, intent, messages and createtime.
     * The interactive fields, such as _id, msg_type, nick_name and the reply texts, are left out.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "show_type=" + show_type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", jump_url='" + jump_url + '\'' +
                ", img_url='" + img_url + '\'' +
                ", intent='" + intent + '\'' +
                ", messages=" + messages +
                ", createtime=" + createtime +
                '}';
    }
}
