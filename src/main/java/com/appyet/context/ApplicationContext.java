package com.appyet.context;

import android.app.Application;
import android.content.Intent;

import com.appyet.manager.ForumManager;
import com.appyet.manager.Preferences;
import com.appyet.manager.ThemeManager;

public class ApplicationContext extends Application {
    public ForumManager forumManager;
    public ThemeManager themeManager;
    public Preferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        forumManager = new ForumManager(this);
        themeManager = new ThemeManager(this);
        preferences = new Preferences(this);
    }

    /**
     * Screens are started from this context, which is no activity, so each start opens a new task.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }
}
