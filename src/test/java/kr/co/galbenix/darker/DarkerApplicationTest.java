/*
 * Checks the application's start-up work: the foreground notification channel must exist with its
 * title and description taken from resources, and the default night mode must follow the theme
 * stored in Prefs. Robolectric creates the application before the test runs, so the first checks
 * see a start with no theme saved, which leaves the mode at follow-system.
 */
package kr.co.galbenix.darker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.galbenix.darker.config.Prefs;

@RunWith(RobolectricTestRunner.class)
public class DarkerApplicationTest {
    @Test
    public void startCreatesChannelAndAppliesSavedTheme() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DarkerApplication);
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("FOREGROUND");
        assertEquals(app.getString(R.string.notification_channel_foreground_title), channel.getName().toString());
        assertEquals(app.getString(R.string.notification_channel_foreground_description), channel.getDescription());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        // Theme 1 maps to MODE_NIGHT_YES in Common.applyTheme, and the saved value is only read
        // when onCreate runs, so onCreate is called again by hand.
        Prefs.setTheme(app, 1);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
