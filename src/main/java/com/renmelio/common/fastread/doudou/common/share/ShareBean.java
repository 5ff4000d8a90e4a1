package com.renmelio.common.fastread.doudou.common.share;

/**
 * What is shared (the share info of dog/v1/share/info): the page url, the link of the title
 * (QQ and QZone open it) and the platform it goes to.
 */
public class ShareBean {
    public String platform;
    public String title_url;
    public String url;
}
