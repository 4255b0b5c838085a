/*
 * Reads theme values from resources, so the device's night mode decides which set applies.
 */
package com.appyet.manager;

import android.content.Context;

import com.football.buzz.R;

/**
 * The theme from resources: values/ is light, values-night/ dark.
 */
public class ThemeManager {
    public Context context;

    public ThemeManager(Context context) {
        this.context = context;
    }

    public boolean isDarkTheme() {
        return context.getResources().getBoolean(R.bool.dark_theme);
    }

    public ThemeSettings getThemeSettings() {
        // Builds a new object on each call, read fresh from the resources of the current
        // configuration.
        ThemeSettings settings = new ThemeSettings();
        settings.ActionBarBgColor = context.getColor(R.color.action_bar_bg);
        return settings;
    }

    public static class ThemeSettings {
        public int ActionBarBgColor;
    }
}
