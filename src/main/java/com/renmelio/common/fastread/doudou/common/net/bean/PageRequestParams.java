package com.renmelio.common.fastread.doudou.common.net.bean;

import com.renmelio.common.fastread.doudou.app.net.BaseRequestParams;

/**
 * Paged request: page counts from 1, num is the page size.
 */
public class PageRequestParams extends BaseRequestParams {
    public int page = 1;
    public int num = 20;
}
