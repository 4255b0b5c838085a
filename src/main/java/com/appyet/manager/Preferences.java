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
        return prefs.getString("user_name_" + module.id, null);
    }

    public void setForumUserName(ForumModule module, String userName) {
        put("user_name_" + module.id, userName);
    }

    public String getForumPassword(ForumModule module) {
        return prefs.getString("password_" + module.id, null);
    }

    public void setForumPassword(ForumModule module, String password) {
        put("password_" + module.id, password);
    }

    private void put(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }
}
