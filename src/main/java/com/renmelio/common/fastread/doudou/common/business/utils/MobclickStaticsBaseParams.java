package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics page names: the screen's own page, and the page it was opened from, which comes in
 * the intent's "source_page" extra.
 */
public class MobclickStaticsBaseParams {
    private static final String KEY_SOURCE_PAGE = "source_page";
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
     * Extras that make this page the source page of the screen they open.
     */
    public Map<String, String> getCurrentParamsToSourceMap() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_SOURCE_PAGE, currentPage);
        return map;
    }
}
