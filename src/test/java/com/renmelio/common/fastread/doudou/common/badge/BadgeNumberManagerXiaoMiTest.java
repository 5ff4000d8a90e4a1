package com.renmelio.common.fastread.doudou.common.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J8: the badge count is posted as one notification, which a new count replaces. */
@RunWith(RobolectricTestRunner.class)
public class BadgeNumberManagerXiaoMiTest {

    @Test
    public void postsTheCountAndReplacesItOnTheNextCall() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        BadgeNumberManagerXiaoMi.setBadgeNumber(app, 3);
        BadgeNumberManagerXiaoMi.setBadgeNumber(app, 5);

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(5, notification.number);
        assertEquals("badge", notification.getChannelId());
        assertEquals("您有5条未读消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
