/*
 * Holds app-wide constants: storage root paths read once from Environment when the class loads,
 * the app folder suffix, permission request codes, a notification id, intent extra keys and two
 * action strings.
 */
package kr.co.galbenix.darker.config;

import android.os.Environment;

public class Constants {
    /** 개인 정보 보안 정책 */
    public static final String PRIVACY_POLICY_URL = "https://policy-host.example/privacy_policy.html";

    public static final String EXTERNAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String INTERNAL_PATH = Environment.getDataDirectory().getAbsolutePath();

    /**
     * Starts with a slash so it can be appended directly to EXTERNAL_PATH or INTERNAL_PATH.
     */
    public final static String FOLDER_NAME = "/Darker";

    /**
     * 중요한 기능(required)에 요구되는 권한을 명시한다.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
    };
    /**
     * Kept distinct from REQUEST_PERMISSIONS_OPTIONAL so a permission result can be matched to its
     * request.
     */
    public static final int REQUEST_PERMISSIONS_REQUIRED = 410;

    public static final int REQUEST_PERMISSIONS_OPTIONAL = 420;

    public static final int DEFAULT_NOTIFICATION_ONGOING_ID = 3571;

    public static final String KEYS_INTENT_OVERLAY = "KEYS_INTENT_OVERLAY";
    public static final String KEYS_INTENT_BUNDLE = "KEY_INTENT_BUNDLE";

    public static final String FLOATING_START = "kr.co.galbenix.darker.floating.start";
    public static final String FLOATING_STOP = "kr.co.galbenix.darker.floating.stop";
}
