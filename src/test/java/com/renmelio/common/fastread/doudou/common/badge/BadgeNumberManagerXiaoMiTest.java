/*
 * Robolectric tests for the static BadgeNumberManagerXiaoMi.setBadgeNumber, read back through the
 * shadow NotificationManager. Two calls with 3 and then 5 must leave one posted notification
 * carrying 5 as its number. That notification must be on the badge channel with the count in its
 * text. The second test resolves the notification's content intent against the package manager to
 * see which activity it starts.
 */
package com.renmelio.common.fastread.doudou.common.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.renmelio.raisedog.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The badge count is posted as one notification, which a new count replaces. */
@RunWith(RobolectricTestRunner.class)
public class BadgeNumberManagerXiaoMiTest {

    @Test
    public void postsTheCountAndReplacesItOnTheNextCall() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Both calls run in order on the test thread, so the post with 5 is the last one.
        BadgeNumberManagerXiaoMi.setBadgeNumber(app, 3);
        BadgeNumberManagerXiaoMi.setBadgeNumber(app, 5);

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // One entry after two calls means the second post reused the first one's id.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(5, notification.number);
        assertEquals("badge", notification.getChannelId());
        assertEquals("您有5条未读消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Tapping the badge notification opens the home page. */
    @Test
    public void tapOpensTheHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        BadgeNumberManagerXiaoMi.setBadgeNumber(app, 1);
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The shadow hands back the intent the PendingIntent was built from, so it can be resolved
        // without being sent.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }
}
