package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

/**
 * A feedback with its images, and the customer service's reply (content, time, images) when
 * there is one.
 */
public class FeedbackBean {
    public String content;
    public String createtime;
    public String nickname;
    public String user_head_img;
    public List<Image> image_info;
    public FeedbackBean suggest_reply;

    public static class Image {
        public String image;
    }
}
