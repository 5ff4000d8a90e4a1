package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics page names of a screen: its own, and the one it was opened from, which arrives
 * as an intent extra.
 */
public class MobclickStaticsBaseParams {
    public static final String KEY_SOURCE_PAGE = "UM_Key_SourcePage";

    private String currentPage;
    private String sourcePage;

    public void parseIntent(Intent intent) {
        if (intent != null && intent.hasExtra(KEY_SOURCE_PAGE)) {
            sourcePage = intent.getStringExtra(KEY_SOURCE_PAGE);
        }
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The extras that tell the next screen this one opened it.
     */
    public Map<String, String> getCurrentParamsToSourceMap() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_SOURCE_PAGE, currentPage == null ? "" : currentPage);
        return map;
    }
}
