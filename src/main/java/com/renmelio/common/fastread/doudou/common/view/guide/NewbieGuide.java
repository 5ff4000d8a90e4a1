/*
 * Gathers a guide's activity, label, always-show flag and pages in a Builder. show() hands them to
 * a new Controller, starts it and returns it, so the caller can move between pages or remove the
 * guide.
 */
package com.renmelio.common.fastread.doudou.common.view.guide;

import android.app.Activity;

import com.renmelio.common.fastread.doudou.common.view.guide.core.Controller;
import com.renmelio.common.fastread.doudou.common.view.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-use guide drawn over an activity: NewbieGuide.with(activity)...addGuidePage(page).show().
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        final Activity activity;
        String label;
        boolean alwaysShow;
        /**
         * Pages are shown in the order they were added; an empty list shows nothing.
         */
        final List<GuidePage> pages = new ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Names the guide; a guide is shown once per label unless it is set to always show.
         */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /**
         * Without setLabel the label is null, which Controller stores under the key "null".
         */
        public Controller show() {
            Controller controller = new Controller(activity, label, alwaysShow, pages);
            controller.show();
            return controller;
        }
    }
}
