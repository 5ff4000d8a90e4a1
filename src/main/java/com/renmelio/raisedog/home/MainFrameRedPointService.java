/*
 * Keeps one MainFramePointEvent as the current state of every red point. Each refresh method
 * changes one flag and posts that same object on the default EventBus, so a subscriber sees every
 * flag, not only the one that changed. Because the same instance is posted again and changed
 * later, a subscriber that holds on to it sees those later changes too.
 */
package com.renmelio.raisedog.home;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.export_module_home.interfaces.HomeRouteConfig;
import com.renmelio.export_module_home.interfaces.IMainFrameRedPoint;
import com.renmelio.export_module_home.interfaces.MainFramePointEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the home frame's red points; each change is posted as a MainFramePointEvent.
 */
@Route(path = HomeRouteConfig.HOME_BUSINESS_SERVICE)
public class MainFrameRedPointService implements IMainFrameRedPoint {

    private final MainFramePointEvent mPoints = new MainFramePointEvent();

    @Override
    public void init(Context context) {
    }

    @Override
    public void refreshVersionRedPoint(boolean hasRedPoint) {
        mPoints.hasVersionRedPoint = hasRedPoint;
        // The event is posted even when the value did not change.
        EventBus.getDefault().post(mPoints);
    }

    @Override
    public void refreshFeedbackRedPoint(boolean hasRedPoint) {
        mPoints.hasFeedBackRedPoint = hasRedPoint;
        EventBus.getDefault().post(mPoints);
    }

    @Override
    public void refreshMsgPoint(boolean hasRedPoint) {
        mPoints.hasMsgRedPoint = hasRedPoint;
        EventBus.getDefault().post(mPoints);
    }

    @Override
    public void refreshPackedRedPoint(boolean hasRedPoint) {
        mPoints.hasPackedRedPoint = hasRedPoint;
        EventBus.getDefault().post(mPoints);
    }

    @Override
    public boolean hasFeedbackRedPoint() {
        return mPoints.hasFeedBackRedPoint;
    }

    @Override
    public boolean hasVersionRedPoint() {
        return mPoints.hasVersionRedPoint;
    }

    @Override
    public boolean hasPackedRedPoint() {
        return mPoints.hasPackedRedPoint;
    }
}
