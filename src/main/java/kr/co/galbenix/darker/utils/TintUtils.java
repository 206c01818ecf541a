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
            // The compat wrapper is tinted while the original drawable is returned; mutate keeps
            // the tint off other users of the same resource.
            Drawable mutate = DrawableCompat.wrap(drawable);
            drawable.mutate();
            DrawableCompat.setTint(mutate, color);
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
            Drawable mutated = DrawableCompat.wrap(drawable);
            // Mutated so this tint does not reach other menus sharing the icon resource.
            drawable.mutate();

            DrawableCompat.setTint(mutated, color);
            item.setIcon(drawable);
        }
    }

    //endregion
}
