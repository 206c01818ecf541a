/*
 * Reads and writes user settings in one private SharedPreferences file, with a static getter and
 * setter per key. Each getter supplies its own default when the key was never written. Each setter
 * writes one key and commits synchronously, so a getter called right after it sees the new value.
 */
package kr.co.galbenix.darker.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

/**
 * 프리퍼런스 저장/관리용 클래스
 */
@SuppressWarnings("unused")
public class Prefs {
    public static final String PREF_SHOW_ACCESS_RIGHTS = "PREF_SHOW_ACCESS_RIGHTS";

    public static final String PREF_SET_ALPHA = "PREF_SET_ALPHA";                    /* 기본적으로 설정되어 있는, 또는 유저가 설정한 알파값(투명도) */
    public static final String PREF_SET_COLOR = "PREF_SET_COLOR";                    /* 기본적으로 설정되어 있는, 또는 유저가 설정한 컬러값(기본적으로 검정색) */
    public static final String PREF_SET_MIN_BRIGHTNESS = "PREF_SET_MIN_BRIGHTNESS";  /* 최소 밝기 사용 여부 */
    public static final String PREF_SET_THEME = "PREF_SET_THEME";                    /* 테마 설정값 */

    /**
     * Every accessor goes through here, so all keys share the file named SYSTEM_PREFS.
     */
    public static SharedPreferences get(Context ctx) {
        return ctx.getSharedPreferences("SYSTEM_PREFS", Context.MODE_PRIVATE);
    }

    public static boolean isShowAccessRights(Context ctx) {
        return get(ctx).getBoolean(PREF_SHOW_ACCESS_RIGHTS, false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setShowAccessRights(Context ctx, boolean showAccessRights) {
        SharedPreferences.Editor editor = get(ctx).edit();

        editor.putBoolean(PREF_SHOW_ACCESS_RIGHTS, showAccessRights);
        // commit blocks until the write finishes and returns whether it succeeded; that result is
        // ignored here.
        editor.commit();
    }

    public static int getAlpha(Context ctx) {
        // Falls back to 70 when no alpha has been saved.
        return get(ctx).getInt(PREF_SET_ALPHA, 70);
    }
    @SuppressLint("ApplySharedPref")
    public static void setAlpha(Context ctx, int alpha) {
        SharedPreferences.Editor editor = get(ctx).edit();
        editor.putInt(PREF_SET_ALPHA, alpha);
        editor.commit();
    }

    public static int getColor(Context ctx) {
        // The default parses to opaque black, 0xFF000000.
        return get(ctx).getInt(PREF_SET_COLOR, Color.parseColor("#000000"));
    }
    public static void setColor(Context ctx, int color) {
        SharedPreferences.Editor editor = get(ctx).edit();
        editor.putInt(PREF_SET_COLOR, color);
        editor.commit();
    }

    public static int getTheme(Context ctx) {
        // The default is 2 on API levels above P and 0 on P and below, e.g. 2 on API 29 and 0 on
        // API 28.
        return get(ctx).getInt(PREF_SET_THEME,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? 2:0);
    }
    @SuppressLint("ApplySharedPref")
    public static void setTheme(Context ctx, int theme) {
        SharedPreferences.Editor editor = get(ctx).edit();
        editor.putInt(PREF_SET_THEME, theme);
        editor.commit();
    }

    public static boolean isMinBrightness(Context ctx) {
        // Stays false until setMinBrightness stores true.
        return get(ctx).getBoolean(PREF_SET_MIN_BRIGHTNESS, false);
    }
    @SuppressLint("ApplySharedPref")
    public static void setMinBrightness(Context ctx, boolean b) {
        SharedPreferences.Editor editor = get(ctx).edit();
        editor.putBoolean(PREF_SET_MIN_BRIGHTNESS, b);
        editor.commit();
    }

}
