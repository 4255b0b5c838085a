/*
 * Tints a menu item's icon in place.
 */
package app.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public class MenuIconHelper {
    /**
     * Tints the item's icon with the given colour resource.
     */
    public static void tintIcon(Context context, MenuItem item, int colorRes) {
        // mutate gives this item its own drawable state, so the tint does not reach other uses of
        // the same icon; the item must already have an icon.
        Drawable icon = item.getIcon().mutate();
        icon.setColorFilter(context.getColor(colorRes), PorterDuff.Mode.SRC_IN);
        item.setIcon(icon);
    }
}
