/*
 * Robolectric test of the launch path when a PIN lock is already stored. The splash screen must
 * start MainActivity. MainActivity must show the calendar fragment in its frame and, once queued
 * work has run, show the ad banner and raise the floating button.
 */
package com.elderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.elderio.activity.MainActivity;
import com.elderio.activity.SplashActivity;
import com.elderio.fragments.Calendar_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withALockStoredTheSplashGoesOnToTheCalendarPage() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("password", "1234").putString("Lock_type", "Number").commit();
        // setup() runs create, start and resume, so by now the splash has already started its next
        // activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intent captured from the splash is replayed, so MainActivity gets the same extras it
        // would get at a real launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof Calendar_Fragment);
        // Runs the main looper's pending tasks so the banner's load callback has run before the
        // checks below.
        AppRun.idle();
        // The banner's load lifts the FAB above it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertTrue(((ViewGroup.MarginLayoutParams) main.findViewById(R.id.fab).getLayoutParams()).bottomMargin > 0);
    }
}
