/*
 * Stores each module's user name and password in the private "forum" preferences file, under keys
 * that end in the module id.
 */
package com.appyet.manager;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.model.ForumModule;

/**
 * The stored forum credentials, per module id. Setting null removes a value.
 */
public class Preferences {
    public SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("forum", Context.MODE_PRIVATE);
    }

    public String getForumUserName(ForumModule module) {
        // Each key joins a prefix and the id, so module 1 uses user_name_1 and password_1; the
        // result is null when nothing is stored.
        return prefs.getString("user_name_" + module.id, null);
    }

    public void setForumUserName(ForumModule module, String userName) {
        // apply updates memory at once and writes to disk later.
        prefs.edit().putString("user_name_" + module.id, userName).apply();
    }

    public String getForumPassword(ForumModule module) {
        return prefs.getString("password_" + module.id, null);
    }

    public void setForumPassword(ForumModule module, String password) {
        prefs.edit().putString("password_" + module.id, password).apply();
    }
}
