/*
 * Runs the sign-in form. The button passes both field texts to ForumManager on the background
 * thread. When the reply arrives, a refusal marks the password field with an error and leaves the
 * form open.
 */
package com.appyet.activity.forum;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.common.ExceptionLogger;
import app.data.model.ForumModule;
import app.util.BackgroundTask;

import com.appyet.context.ApplicationContext;
import com.football.buzz.R;

/**
 * Signs in; on success stores the user name and password for the module and returns RESULT_OK.
 */
public class ForumSignInActivity extends Activity {
    public ApplicationContext appContext;
    public EditText userName;
    public EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_sign_in);
        appContext = (ApplicationContext) getApplicationContext();
        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        // Each tap starts its own task, using the texts as they are at that moment.
        findViewById(R.id.sign_in).setOnClickListener(view -> new SignInTask().execute(userName.getText().toString(), password.getText().toString()));
    }

    public class SignInTask extends BackgroundTask<String, Void, Boolean> {
        @Override
        public Boolean doInBackground(String... params) {
            try {
                // Any exception, network failures included, counts as a refusal, so the user sees
                // the same error either way.
                return appContext.forumManager.signIn(params[0], params[1]);
            } catch (Exception ex) {
                ExceptionLogger.log(ex);
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean signedIn) {
            if (!signedIn) {
                password.setError(getString(R.string.sign_in_refused));
                return;
            }
            // The module id comes from the ARG_MODULE_ID extra of the starting intent, or 0 when
            // the extra is absent.
            ForumModule module = appContext.forumManager.getModule(getIntent().getLongExtra("ARG_MODULE_ID", 0));
            // The fields are read again here, so what gets stored is their text at the time the
            // reply arrives.
            appContext.preferences.setForumUserName(module, userName.getText().toString());
            appContext.preferences.setForumPassword(module, password.getText().toString());
            // RESULT_OK with request code 3 is what makes MainActivity reload the module.
            setResult(RESULT_OK);
            finish();
        }
    }
}
