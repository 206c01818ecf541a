package kr.co.galbenix.darker;

import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import kr.co.galbenix.darker.config.Prefs;
import kr.co.galbenix.darker.utils.Common;
import kr.co.galbenix.darker.utils.NotificationUtils;

/**
 * Runs once per process before any activity is created, so ads, the notification channel, logging
 * and the saved theme are all set up before the first screen appears.
 */
public class DarkerApplication extends MultiDexApplication {
    public DarkerApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The completion callback is empty, so nothing here waits for ad initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only on API 26+
            NotificationUtils.createChannel(this);
        }

        // initialize logger
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false) // (Optional) Whether to show thread info or not. Default true
                .methodCount(3)
                .methodOffset(7)
                .tag("DARKER")   // (Optional) Global tag for every log. Default: PRETTY_LOGGER
                .build();
        // This adapter rejects every priority, so all Logger calls produce no output. The format
        // strategy above only matters if isLoggable stops returning false.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // logging is disabled
                return false;
            }
        });

        // initialize theme
        // Applied here so the first activity already starts in the stored theme.
        Common.applyTheme(Prefs.getTheme(this));
    }
}
