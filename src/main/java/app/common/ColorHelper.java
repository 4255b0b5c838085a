package app.common;

import android.graphics.Color;

public class ColorHelper {
    /**
     * WHITE for a dark colour, BLACK for a light one, by perceived brightness.
     */
    public static int getContrastColor(int color) {
        int brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
        return brightness < 128 ? Color.WHITE : Color.BLACK;
    }
}
