/*
 * Every request goes through open, which joins forumUrl and a path, adds the Session header once a
 * session exists and writes any form body. read then returns the whole reply as text. signIn sets
 * the session that later profile and sign-out requests carry. Results land on ForumModule objects
 * that getModule shares by id.
 */
package com.appyet.manager;

import android.content.Context;

import app.common.ExceptionLogger;
import app.data.model.ForumInfo;
import app.data.model.ForumModule;
import app.data.model.ForumUser;

import com.football.buzz.R;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Talks JSON over HTTP to the forum at the forum_url setting. Holds the modules by id and one
 * session token, sent in the Session header.
 */
public class ForumManager {
    /**
     * Paths are appended directly, so the setting must end with the path separator: the path
     * "config" becomes forumUrl + "config".
     */
    public String forumUrl;
    /**
     * volatile because it is written on the background thread and read from other threads.
     */
    public volatile String session;
    /**
     * Reached here only through the synchronized getModule, so each id maps to a single module
     * object.
     */
    public Map<Long, ForumModule> modules = new HashMap<Long, ForumModule>();

    public ForumManager(Context context) {
        forumUrl = context.getString(R.string.forum_url);
    }

    public synchronized ForumModule getModule(long id) {
        // The first request for an id creates an empty module, so two calls to getModule(1) return
        // the same object, with no user and no info until something loads them.
        return modules.computeIfAbsent(id, key -> {
            ForumModule module = new ForumModule();
            module.id = key;
            return module;
        });
    }

    public void loadForumInfo(long id) throws Exception {
        // The status code is not checked here; an error reply makes getInputStream throw an
        // IOException.
        JSONObject json = new JSONObject(read(open("GET", "config", null)));
        ForumInfo info = new ForumInfo();
        // A missing key throws a JSONException before the module is touched, so the module's
        // earlier info stays.
        info.guestSearch = json.getBoolean("guest_search");
        info.signUp = json.getBoolean("sign_up");
        info.messages = json.getBoolean("messages");
        info.conversations = json.getBoolean("conversations");
        info.people = json.getBoolean("people");
        info.statistics = json.getBoolean("statistics");
        getModule(id).info = info;
    }

    public boolean hasSession() {
        return session != null;
    }

    // True with a new session when the forum accepts the user name and password.
    public boolean signIn(String userName, String password) throws Exception {
        // Null credentials return false without sending any request.
        if (userName == null || password == null) {
            return false;
        }
        HttpURLConnection connection = open("POST", "sign_in",
                "user_name=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
        // getResponseCode sends the request; a refusal leaves any earlier session in place.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return false;
        }
        // Only a 200 reply that carries a session value replaces the token.
        session = new JSONObject(read(connection)).getString("session");
        return true;
    }

    // Sets the module's user from the session's profile; leaves it when the forum refuses.
    public void loadUserProfile(long id) throws Exception {
        HttpURLConnection connection = open("GET", "profile", null);
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            JSONObject json = new JSONObject(read(connection));
            ForumUser user = new ForumUser();
            user.userId = json.getString("user_id");
            user.userName = json.getString("user_name");
            user.avatarUrl = json.getString("avatar_url");
            getModule(id).user = user;
        }
    }

    // Ends the session on the forum; false when it refused or could not be reached.
    public boolean signOut(long id) {
        try {
            // The empty form still switches the connection to output, so the POST goes out with an
            // empty body. The local session is kept and goes away only through clearSession.
            return open("POST", "sign_out", "").getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException ex) {
            ExceptionLogger.log(ex);
            return false;
        }
    }

    public void clearSession() {
        session = null;
    }

    public HttpURLConnection open(String method, String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(forumUrl + path).openConnection();
        connection.setRequestMethod(method);
        // Guests send no Session header.
        if (session != null) {
            connection.setRequestProperty("Session", session);
        }
        if (form != null) {
            connection.setDoOutput(true);
            // Writing the body connects, so the method and headers must already be set by this
            // point.
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        return connection;
    }

    public static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token; an empty body throws NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
