/*
 * Holds the helpers the tests share, plus a start test that replays steps from the steps system
 * property. Each helper works on the MainActivity it is given. awaitLoad idles the main looper
 * until the account screen's load task finishes, and screen flattens the two cards into text. tap
 * clicks rows by their label, and signIn fills and sends a ForumSignInActivity form.
 */
package com.appyet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import app.forum.account.ForumAccountFragment;
import app.util.BackgroundTask;

import com.appyet.activity.MainActivity;
import com.appyet.activity.forum.ForumSignInActivity;
import com.football.buzz.R;

import forum.ForumServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (see README): MainActivity under Robolectric against the forum stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        // The server runs only for this test and is stopped after the last step.
        ForumServer server = new ForumServer();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ForumSignInActivity form = null;
        // Steps are split on ';' after a leading "start", and an empty property leaves just that
        // step. "start" falls through to tap, so unless a row carries that label it only prints
        // the first screen. For example, "Sign in;alice/wonderland;Sign out;Yes" opens the form,
        // signs in, then signs out.
        for (String step : ("start;" + System.getProperty("steps", "")).split(";")) {
            System.out.println("> " + step);
            // Besides Refresh, a step that begins with "?" submits the rest as a search query,
            // which needs the options menu to exist already. Yes and No press the buttons of the
            // latest dialog.
            if (step.equals("Refresh")) {
                shadowOf(main).clickMenuItem(R.id.menu_refresh);
            } else if (step.startsWith("?")) {
                ((SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.menu_search).getActionView()).setQuery(step.substring(1), true);
            } else if (step.matches("Yes|No")) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(step.equals("Yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (step.contains("/")) {
                // A "name/password" step uses the form opened by an earlier Sign in step; before
                // such a step, form is null.
                System.out.println(signIn(main, form, step.split("/")[0], step.split("/")[1]) ? "signed in" : form.password.getError());
            } else {
                tap(main, step);
            }
            // Every step waits for the load task, so a step that starts no new load returns at
            // once.
            awaitLoad(main);
            // Only the next started activity is printed after each step; a sign-in activity also
            // becomes the form used by later steps.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                System.out.println("opened " + started.getComponent().getShortClassName() + " " + started.getExtras());
                if (started.getComponent().getClassName().equals(ForumSignInActivity.class.getName())) {
                    form = Robolectric.buildActivity(ForumSignInActivity.class, started).setup().get();
                }
            }
            System.out.println(screen(main));
        }
        server.stop();
    }

    /**
     * The account screen is whatever fragment fills the content area, the same lookup MainActivity
     * uses.
     */
    public static ForumAccountFragment fragment(Activity main) {
        return (ForumAccountFragment) main.getFragmentManager().findFragmentById(android.R.id.content);
    }

    // Runs the main looper until done, for 10 s at most.
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass idles the main looper before the check, so posted onPostExecute calls run
        // first; passes are 10 ms apart.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new IllegalStateException("timed out");
    }

    public static void awaitLoad(Activity main) throws InterruptedException {
        // The fragment must already have a load task, or this fails on null.
        await(() -> fragment(main).loadTask.getStatus() == BackgroundTask.Status.FINISHED);
    }

    // Fills and sends the sign-in form; true when it returned RESULT_OK to main.
    public static boolean signIn(Activity main, ForumSignInActivity form, String userName, String password) throws InterruptedException {
        form.userName.setText(userName);
        form.password.setText(password);
        // Clearing the old error lets the wait below notice a new refusal.
        form.password.setError(null);
        form.findViewById(R.id.sign_in).performClick();
        await(() -> form.isFinishing() || form.password.getError() != null);
        if (form.isFinishing()) {
            // The result is handed to main explicitly, matched to the request that started the
            // form's intent, which runs MainActivity.onActivityResult.
            shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        }
        return form.isFinishing();
    }

    // The visible texts of the two cards.
    public static String screen(Activity main) {
        StringBuilder text = new StringBuilder("account card: ");
        collect(main.findViewById(R.id.card_account), text);
        collect(main.findViewById(R.id.card_forum), text.append("\nforum card: "));
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view hides its whole subtree, so a card that is gone adds no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are collected; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append('[').append(((TextView) view).getText()).append("] ");
        }
        // Children are visited in order, which fixes the order of the bracketed texts.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    public static void tap(Activity main, String label) {
        // Every touchable whose subtree holds a row_label with exactly this text is clicked, so
        // two matching rows both fire, and no match does nothing.
        for (View row : main.findViewById(android.R.id.content).getRootView().getTouchables()) {
            TextView rowLabel = row.findViewById(R.id.row_label);
            if (rowLabel != null && rowLabel.getText().toString().equals(label)) {
                row.performClick();
            }
        }
    }
}
