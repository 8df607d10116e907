/*
 * Robolectric tests of the navigation drawer's extra entries, each starting from an unlocked
 * MainActivity. They cover the to-do entry, which is held back until a rewarded ad pays out, the
 * rate, share and privacy entries, and the rate-me prompt, which depends on how many launches and
 * days have passed.
 */
package com.elderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elderio.activity.MainActivity;
import com.elderio.activity.PrivacyPolicy;
import com.elderio.todo.TaskReceiver;

import com.androidsx.rateme.RateMeDialog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerExtrasTest {

    /**
     * Calls the activity's selection handler directly with the menu item instead of opening the
     * drawer, then runs any queued looper work.
     */
    private static void pick(MainActivity main, int navId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(navId));
        AppRun.idle();
    }

    @Test
    public void theToDoListOpensOnlyAfterTheRewardPaysOutAndItsTaskAlarmNotifies() throws Exception {
        MainActivity main = AppRun.startMain();
        pick(main, R.id.nav_to_do);
        // The first pick shows a dialog. Confirming it before any reward must not start the to-do
        // screen.
        AppRun.clickOk(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());

        // After payOut, the same pick goes through and starts the to-do activity.
        MobileAds.getRewardedVideoAdInstance(main).payOut();
        pick(main, R.id.nav_to_do);
        com.elderio.todo.MainActivity todo = (com.elderio.todo.MainActivity) AppRun.follow(main);
        // With the text field empty, the add button only shows the enter-task toast.
        todo.findViewById(R.id.btn_add_task).performClick();
        assertEquals(todo.getString(R.string.enter_task), ShadowToast.getTextOfLatestToast());
        ((EditText) todo.findViewById(R.id.edt_task)).setText("Buy milk");
        // A non-empty text is stored and shown as exactly one list row.
        todo.findViewById(R.id.btn_add_task).performClick();
        assertEquals(1, ((ListView) todo.findViewById(R.id.list_tasks)).getAdapter().getCount());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) todo.getSystemService(Context.ALARM_SERVICE));
        // The saved intent inside the scheduled alarm's PendingIntent carries the task text.
        // Delivering it by hand to TaskReceiver plays the part of the alarm firing.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        new TaskReceiver().onReceive(todo, fired);
        NotificationManager notifications = (NotificationManager) todo.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Buy milk", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void rateShareAndPrivacySendTheirIntents() {
        MainActivity main = AppRun.startMain();
        pick(main, R.id.nav_rate);
        // Rate opens the market uri for the app's own package.
        assertEquals("market://details?id=com.elderio", shadowOf(main).getNextStartedActivity().getDataString());
        pick(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.you_want_to_hide), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must end with the app's store id, so the link points at this app.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.elderio"));
        pick(main, R.id.nav_privacy);
        PrivacyPolicy privacy = (PrivacyPolicy) AppRun.follow(main);
        // The first TextView under the content root of the privacy screen holds the policy text.
        TextView text = AppRun.find(privacy.findViewById(android.R.id.content), TextView.class);
        assertEquals(privacy.getString(R.string.privacy_text), text.getText().toString());
    }

    @Test
    public void theRateMeDialogShowsAfterEnoughLaunchesAndDays() {
        // Three unlocked starts on their own don't show the rate dialog.
        for (int i = 0; i < 3; i++) {
            assertNull(AppRun.startMain().getFragmentManager().findFragmentByTag("plain-dialog"));
        }
        // Five days pass since the first launch.
        SharedPreferences timer = RuntimeEnvironment.getApplication().getSharedPreferences("rate_me", Context.MODE_PRIVATE);
        // Shifts the stored first-launch time back by five days of millis, so the day condition is
        // met without waiting.
        timer.edit().putLong("first_launch", timer.getLong("first_launch", 0) - Duration.ofDays(5).toMillis()).commit();
        // A fourth start, built directly without the splash, must now find a RateMeDialog under
        // the "plain-dialog" tag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getFragmentManager().findFragmentByTag("plain-dialog") instanceof RateMeDialog);
    }
}
