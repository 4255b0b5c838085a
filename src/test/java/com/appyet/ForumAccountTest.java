/*
 * Drives MainActivity and its account screen under Robolectric against a local ForumServer. The
 * tests check the two cards' texts, the menu items, the screens that get started and the stored
 * credentials. Most tests call start, which stores credentials for module 1 and waits for the
 * first load. holdBackground blocks the shared background thread so a test can look at the screen
 * in the middle of a load.
 */
package com.appyet;

import static com.appyet.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import app.common.ColorHelper;
import app.data.model.ForumModule;
import app.util.BackgroundTask;

import com.appyet.activity.MainActivity;
import com.appyet.activity.forum.*;
import com.appyet.context.ApplicationContext;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.buzz.R;

import forum.ForumServer;

import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumAccountTest {
    /**
     * The screen text for a guest: collect brackets each visible non-empty text, so hidden rows
     * leave no trace.
     */
    static final String GUEST = "account card: [Account] [Sign in] [Sign up] \nforum card: [Forum] [People] [Statistics] ";
    /**
     * The same screen after alice signs in: her name heads the account card, and her rows replace
     * the sign-in rows.
     */
    static final String ALICE = "account card: [alice] [Messages] [Conversations] [Profile] [Sign out] \nforum card: [Forum] [People] [Statistics] ";
    /**
     * One server serves the whole class; its sessions map is checked after sign-out.
     */
    static ForumServer server;
    MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ForumServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static ApplicationContext app() {
        return (ApplicationContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Module 1 is the id the tests expect MainActivity to show, as assertStarted checks.
     */
    static ForumModule module() {
        return app().forumManager.getModule(1);
    }

    void store(String userName, String password) {
        app().preferences.setForumUserName(module(), userName);
        app().preferences.setForumPassword(module(), password);
    }

    /**
     * Credentials go into preferences before the activity starts, so the first load uses them;
     * null for both means a guest.
     */
    void start(String userName, String password) throws Exception {
        store(userName, password);
        main = Robolectric.setupActivity(MainActivity.class);
        awaitLoad(main);
    }

    // Holds the one background thread until the gate opens.
    static CountDownLatch holdBackground() {
        // Every BackgroundTask shares one thread, so tasks started after this one wait until
        // countDown. A test that never counts down stalls the later loads until await times out.
        CountDownLatch gate = new CountDownLatch(1);
        new BackgroundTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    gate.await();
                } catch (InterruptedException ex) {
                    throw new IllegalStateException(ex);
                }
                return null;
            }
        }.execute();
        return gate;
    }

    static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Every screen opened from the account screen must carry module id 1.
        assertEquals(1, intent.getLongExtra("ARG_MODULE_ID", 0));
    }

    MenuItem rebuiltMenuItem(int id) {
        // The menu is rebuilt on the main looper, so the looper is idled before the item is read.
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getOptionsMenu().findItem(id);
    }

    void refresh() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        awaitLoad(main);
    }

    @Test
    public void openShowsProgressThenCards() throws Exception {
        // The first load is held back so the progress view can be seen before any card shows.
        CountDownLatch gate = holdBackground();
        main = Robolectric.setupActivity(MainActivity.class);
        View progress = main.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_account).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_forum).getVisibility());
        gate.countDown();
        awaitLoad(main);
        assertEquals(GUEST, screen(main));
        // The progress view is hidden only after the load, so it is polled.
        await(() -> progress.getVisibility() == View.GONE);
        // This background comes from the light resources; the night test expects a different
        // value.
        assertEquals(0xFFF5F5F5, ((ColorDrawable) fragment(main).getView().getBackground()).getColor());
    }

    @Test
    public void loadSignsInWithStoredCredentialsOnly() throws Exception {
        start("alice", "wonderland");
        assertEquals(ALICE, screen(main));
        SimpleDraweeView avatar = main.findViewById(R.id.card_header_ico);
        // The avatar arrives asynchronously, so it is polled before the request URI is read.
        await(() -> avatar.getDrawable() != null);
        assertTrue(avatar.getController().imageRequest.sourceUri.toString().endsWith("/avatar.png"));

        // Session and user are dropped and the password is changed, so only a fresh sign-in with
        // the stored credentials could show alice again. The refused sign-in leaves the guest
        // cards.
        app().forumManager.clearSession();
        module().user = null;
        store("alice", "nope");
        refresh();
        assertEquals(GUEST, screen(main));
    }

    @Test
    public void forumCardShowsEnabledFeaturesOnly() throws Exception {
        start(null, null);
        // Turning the flag off on the screen's info object must remove only the People row after
        // the refresh.
        fragment(main).account.info.people = false;
        refresh();
        assertTrue(screen(main).endsWith("forum card: [Forum] [Statistics] "));
    }

    @Test
    public void refreshStartsNoSecondLoadWhileOneRuns() throws Exception {
        start(null, null);
        // The task of the first load, which has already finished.
        BackgroundTask<?, ?, ?> finished = fragment(main).loadTask;
        CountDownLatch gate = holdBackground();
        // With the thread held, this refresh starts a load that stays RUNNING.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        BackgroundTask<?, ?, ?> running = fragment(main).loadTask;
        assertNotSame(finished, running);
        // A second refresh while that load runs must keep the same task.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        assertSame(running, fragment(main).loadTask);
        gate.countDown();
        awaitLoad(main);
        // Once that load has finished, a refresh may start a new task again.
        refresh();
        assertNotSame(running, fragment(main).loadTask);
    }

    @Test
    public void searchShownWhenAllowedAndOpensSearchScreen() throws Exception {
        start(null, null);
        // In the light theme the item is tinted grey600; the night test expects white.
        MenuItem search = rebuiltMenuItem(R.id.menu_search);
        assertTrue(search.isVisible());
        assertEquals(new PorterDuffColorFilter(main.getColor(R.color.grey600), PorterDuff.Mode.SRC_IN), search.getIcon().getColorFilter());
        // Submitting a query must start the search screen with the text in ARG_SEARCH_QUERY and
        // collapse the search view.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("goal", true);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertStarted(ForumSearchActivity.class, intent);
        assertEquals("goal", intent.getStringExtra("ARG_SEARCH_QUERY"));
        assertFalse(search.isActionViewExpanded());

        // With guest search off, the rebuilt menu hides the item.
        fragment(main).account.info.guestSearch = false;
        assertFalse(rebuiltMenuItem(R.id.menu_search).isVisible());
    }

    /**
     * The night qualifier selects the values-night resources, which ThemeManager treats as the
     * dark theme.
     */
    @Test
    @Config(qualifiers = "night")
    public void darkThemeUsesDarkLayoutsAndWhiteIcons() throws Exception {
        start(null, null);
        assertEquals(0xFF121212, ((ColorDrawable) fragment(main).getView().getBackground()).getColor());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN), rebuiltMenuItem(R.id.menu_refresh).getIcon().getColorFilter());
    }

    @Test
    public void rowsOpenTheirScreensWithTheModule() throws Exception {
        start("alice", "wonderland");
        // Rows and screens pair up by index.
        String[] rows = {"Messages", "Conversations", "People", "Statistics", "Profile"};
        Class<?>[] screens = {ForumMessageActivity.class, ForumConversationActivity.class, ForumPeopleActivity.class,
                ForumStatisticsActivity.class, ForumProfileActivity.class};
        Intent intent = null;
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            intent = shadowOf(app()).getNextStartedActivity();
            assertStarted(screens[i], intent);
            // Each tap must start exactly one screen.
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
        // Only the last intent, from Profile, is checked for the user extras: alice's name and the
        // id "7" that the server returns for her.
        assertEquals("alice", intent.getStringExtra("ARG_USER_NAME"));
        assertEquals("7", intent.getStringExtra("ARG_USER_ID"));
    }

    @Test
    public void signInRowsOpenFormsAndSignInStoresCredentialsOnSuccess() throws Exception {
        start(null, null);
        // Sign up is started for a result with request code 7 and Sign in with 3, the two codes
        // that MainActivity reloads on.
        assertStarted(ForumSignUpActivity.class, opened("Sign up", 7));
        // The form is built from the intent that main started, so its module extra reaches
        // onPostExecute.
        ForumSignInActivity form = Robolectric.buildActivity(ForumSignInActivity.class, opened("Sign in", 3)).setup().get();
        assertStarted(ForumSignInActivity.class, form.getIntent());
        // A wrong password must set the field error and store nothing.
        assertFalse(signIn(main, form, "alice", "nope"));
        assertNotNull(form.password.getError());
        assertNull(app().preferences.getForumUserName(module()));
        // On success, signIn hands RESULT_OK back to main, whose reload brings up alice's cards.
        assertTrue(signIn(main, form, "alice", "wonderland"));
        assertEquals("wonderland", app().preferences.getForumPassword(module()));
        awaitLoad(main);
        assertEquals(ALICE, screen(main));
    }

    // Taps the row and returns what it started on main with that request code.
    Intent opened(String row, int requestCode) {
        tap(main, row);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void signOutAsksThenSignsOutOnYesOnly() throws Exception {
        start("alice", "wonderland");
        // Kept so the test can check later that the server dropped it.
        String session = app().forumManager.session;
        tap(main, "Sign out");
        // No must keep both the session and the signed-in cards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitLoad(main);
        assertEquals(ALICE, screen(main));
        tap(main, "Sign out");
        // Yes must sign out on the server and return the cards to the guest view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLoad(main);
        assertEquals(GUEST, screen(main));
        assertFalse(server.sessions.containsKey(session));
    }

    @Test
    public void result111ReloadsTheCards() throws Exception {
        start(null, null);
        BackgroundTask<?, ?, ?> finished = fragment(main).loadTask;
        // The fragment itself must ignore request code 3: its load task stays the same.
        fragment(main).onActivityResult(3, Activity.RESULT_OK, null);
        assertSame(finished, fragment(main).loadTask);
        store("alice", "wonderland");
        // Code 111 with RESULT_OK must reload, which picks up the credentials just stored.
        fragment(main).onActivityResult(111, Activity.RESULT_OK, null);
        awaitLoad(main);
        assertEquals(ALICE, screen(main));
    }

    @Test
    public void contrastColorFollowsPerceivedBrightness() {
        // GREEN gives (587 × 255) / 1000 = 149, which is not below 128, so BLACK; BLUE gives (114
        // × 255) / 1000 = 29, so WHITE.
        assertEquals(Color.BLACK, ColorHelper.getContrastColor(Color.GREEN));
        assertEquals(Color.WHITE, ColorHelper.getContrastColor(Color.BLUE));
    }

    @Test
    public void backgroundTaskWaitsForEarlierOneAndFinishesAfterPostExecute() throws Exception {
        CountDownLatch gate = holdBackground();
        List<Object> events = new ArrayList<Object>();
        BackgroundTask<Void, Void, Void> task = new BackgroundTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                events.add("ran");
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                events.add(getStatus());
            }
        }.execute();
        // While the gate is shut, the queued task must not run, even after 100 ms.
        Thread.sleep(100);
        assertTrue(events.isEmpty());
        gate.countDown();
        await(() -> task.getStatus() == BackgroundTask.Status.FINISHED);
        // RUNNING is recorded because execute sets FINISHED only after onPostExecute returns.
        assertEquals("[ran, RUNNING]", events.toString());
    }
}
