/*
 * Run under Robolectric, these tests check that Common scales a colour's alpha by a factor and
 * maps the theme values 0, 1 and 2 to AppCompat's default night modes.
 */
package kr.co.galbenix.darker.utils;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void alphaIsScaledAndColourKept() {
        // The alpha 0x80 (128) times 0.5 gives 64, which is 0x40, while the FF8000 colour bytes
        // stay unchanged.
        assertEquals(0x40FF8000, Common.getColorWithAlpha(0x80FF8000, 0.5f));
    }

    @Test
    public void themeValuesMapToNightModes() {
        Common.applyTheme(0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        Common.applyTheme(1);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Common.applyTheme(2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
