/*
 * Shows the forum account screen as a fragment in the content area, under an action bar coloured
 * from the theme. It replaces that fragment when a different module is asked for, when a reload is
 * forced, or when a sign-in or sign-up returns successfully.
 */
package com.appyet.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.forum.account.ForumAccountFragment;

import com.appyet.context.ApplicationContext;
import com.football.buzz.R;

/**
 * The launcher: shows the account screen of the forum module.
 */
public class MainActivity extends Activity {
    /**
     * Id of the module whose fragment is shown; 0 until reloadModule first runs.
     */
    public long moduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext appContext = (ApplicationContext) getApplicationContext();
        getActionBar().setBackgroundDrawable(new ColorDrawable(appContext.themeManager.getThemeSettings().ActionBarBgColor));
        // On recreation the fragment manager restores the fragment by itself, so only a fresh
        // start adds one.
        if (savedInstanceState == null) {
            reloadModule(true, false, getResources().getInteger(R.integer.forum_module_id));
        }
    }

    public void reloadModule(boolean force, boolean addToBackStack, long moduleId) {
        ForumAccountFragment current = (ForumAccountFragment) getFragmentManager().findFragmentById(android.R.id.content);
        // Without force, asking again for the module already shown keeps the current screen.
        if (current != null && !force && moduleId == this.moduleId) {
            return;
        }
        // The screen looks its cards up in the activity, so the old one leaves before the new one comes.
        if (current != null) {
            getFragmentManager().beginTransaction().remove(current).commitNow();
        }
        this.moduleId = moduleId;
        ForumAccountFragment fragment = new ForumAccountFragment();
        // The fragment reads the module id from its ARG_MODULE_ID argument.
        fragment.setArguments(new Bundle());
        fragment.getArguments().putLong("ARG_MODULE_ID", moduleId);
        FragmentTransaction transaction = getFragmentManager().beginTransaction().add(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous, so the new fragment's views appear only after the main looper
        // runs the transaction.
        transaction.commit();
    }

    // A sign-in (3) or sign-up (7) that ends with RESULT_OK shows the module again.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the screen as it is.
        if (resultCode == RESULT_OK && (requestCode == 3 || requestCode == 7)) {
            reloadModule(true, false, moduleId);
        }
    }
}
