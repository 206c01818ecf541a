/*
 * Holds the notification channel names and registers the low-importance foreground channel that
 * FloatingService posts its ongoing notification to, plus a lookup for the system
 * NotificationManager.
 */
package kr.co.galbenix.darker.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kr.co.galbenix.darker.R;

public class NotificationUtils {

    //region TYPE

    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {
        /**
         * String constants used as channel ids; only FOREGROUND is registered by createChannel.
         */
        String NOTICE = "NOTICE";
        String MESSAGE = "MESSAGE";
        String FOREGROUND = "FOREGROUND";
    }

    //endregion
    //region METHOD

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context) {
        // Must run only on API 26 or later, because the TargetApi annotation silences lint but
        // adds no version check. Low importance means the channel makes no sound.
        NotificationChannel channel = new NotificationChannel(Channel.FOREGROUND,
                context.getString(R.string.notification_channel_foreground_title),
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(context.getString(R.string.notification_channel_foreground_description));
        channel.enableLights(false);
        channel.setLightColor(Color.YELLOW);
        channel.enableVibration(false);
        // Private visibility hides the notification's content on a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getManager(context).createNotificationChannel(channel);
    }

    public static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    //endregion
}
