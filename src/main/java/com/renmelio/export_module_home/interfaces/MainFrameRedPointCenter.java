/*
 * Lazily created singleton that passes red-dot updates and queries on to whatever
 * IMainFrameRedPoint service ARouter resolves. Each method looks the service up through ARouter
 * and does nothing when none is found; the query methods then return false, so callers need no
 * null check of their own. No dot state is kept in this class.
 */
package com.renmelio.export_module_home.interfaces;

import com.alibaba.android.arouter.launcher.ARouter;

public class MainFrameRedPointCenter {

    private MainFrameRedPointCenter(){

    }

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call; JVM
     * class initialization makes this thread-safe without locking.
     */
    private static class InstanceHolder {
        static MainFrameRedPointCenter INSTANCE = new MainFrameRedPointCenter();
    }

    public static MainFrameRedPointCenter getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void refreshVersionRedPoint(boolean hasRedPoint){
        // The service is looked up twice, once for the null check and once for the call, and the
        // same pattern repeats in every method below.
        if(ARouter.getInstance().navigation(IMainFrameRedPoint.class) != null){
            ARouter.getInstance().navigation(IMainFrameRedPoint.class).refreshVersionRedPoint(hasRedPoint);
        }
    }

    public void refreshFeedbackRedPoint(boolean hasRedPoint){
        if(ARouter.getInstance().navigation(IMainFrameRedPoint.class) != null){
            ARouter.getInstance().navigation(IMainFrameRedPoint.class).refreshFeedbackRedPoint(hasRedPoint);
        }
    }

    public void refreshMsgPoint(boolean hasRedPoint){
        if(ARouter.getInstance().navigation(IMainFrameRedPoint.class) != null){
            ARouter.getInstance().navigation(IMainFrameRedPoint.class).refreshMsgPoint(hasRedPoint);
        }
    }


    public void refreshPackedRedPoint(boolean hasRedPoint){
        if(ARouter.getInstance().navigation(IMainFrameRedPoint.class) != null){
            ARouter.getInstance().navigation(IMainFrameRedPoint.class).refreshPackedRedPoint(hasRedPoint);
        }
    }

    public boolean hasFeedbackRedPoint(){
        if(ARouter.getInstance().navigation(IMainFrameRedPoint.class) != null){
           return ARouter.getInstance().navigation(IMainFrameRedPoint.class).hasFeedbackRedPoint();
        }
        // With no service registered, the feedback dot counts as absent.
        return false;
    }

    public boolean hasVersionRedPoint(){
        if(ARouter.getInstance().navigation(IMainFrameRedPoint.class) != null){
            return ARouter.getInstance().navigation(IMainFrameRedPoint.class).hasVersionRedPoint();
        }
        return false;
    }

    public boolean hasPackedRedPoint(){
        if(ARouter.getInstance().navigation(IMainFrameRedPoint.class) != null){
            return ARouter.getInstance().navigation(IMainFrameRedPoint.class).hasPackedRedPoint();
        }
        return false;
    }
}
