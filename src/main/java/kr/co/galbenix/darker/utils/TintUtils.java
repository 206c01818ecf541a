package kr.co.galbenix.darker.utils;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.graphics.drawable.DrawableCompat;

@SuppressWarnings("unused")
public class TintUtils {

    //region METHOD

    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable != null) {
            // The tinted compat wrapper is returned; mutate keeps the tint off other users of the
            // same resource.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    public static void tintMenuIcons(Menu menu, int color) {
        for (int loop = 0; loop < menu.size(); loop++) {
            tintMenuItemIcon(color, menu.getItem(loop));
        }
    }

    public static void tintMenuItemIcon(int color, MenuItem item) {
        Drawable drawable = item.getIcon();

        if (drawable != null) {
            // tintDrawable mutates, so this tint does not reach other menus sharing the icon resource.
            item.setIcon(tintDrawable(color, drawable));
        }
    }

    //endregion
}
