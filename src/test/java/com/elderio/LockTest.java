/*
 * Robolectric tests of the lock. They cover choosing a pattern, a password or a PIN on first start
 * from SplashActivity, and the prompt MainActivity shows when it starts while locked. They also
 * cover the intruder photo CameraService takes after a wrong PIN, and the security settings that
 * change the PIN, turn the lock off and list intruder photos. Stored secrets are read back from
 * the default preferences under password and Lock_type.
 */
package com.elderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elderio.activity.AllFakeAttempImage;
import com.elderio.activity.MainActivity;
import com.elderio.activity.SplashActivity;
import com.elderio.locks.MaterialLockView;
import com.elderio.reminder.CameraService;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Each event goes straight to dispatchTouchEvent, so the view sees the same down, move and up
     * sequence that a finger drag gives.
     */
    private static void touch(MaterialLockView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Opens the PIN dialog, types the pin into the first EditText found, and confirms. It returns
     * the latest toast text, which is how each rejection is checked.
     */
    private static String pinAttempt(SplashActivity splash, String pin) {
        splash.findViewById(R.id.btn_number).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRun.find(dialog.getWindow().getDecorView(), EditText.class).setText(pin);
        AppRun.clickOk(dialog);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstStartStoresTheDrawnPattern() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_pattern).performClick();
        MaterialLockView pattern = splash.findViewById(R.id.pattern);
        // Laying out a 900-pixel square puts 150, 450 and 750 at the centres of its thirds. The
        // path runs through the top-left, top-middle, centre and bottom-right cells, and the
        // expected 1259 follows from numbering the cells 1 to 9 row by row.
        pattern.layout(0, 0, 900, 900);
        touch(pattern, MotionEvent.ACTION_DOWN, 150, 150);
        touch(pattern, MotionEvent.ACTION_MOVE, 450, 150);
        touch(pattern, MotionEvent.ACTION_MOVE, 450, 450);
        touch(pattern, MotionEvent.ACTION_UP, 750, 750);
        assertEquals("1259", AppRun.prefs().getString("password", null));
        assertEquals("Pattern", AppRun.prefs().getString("Lock_type", null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartRefusesMismatchedPasswordsAndBadPins() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_password).performClick();
        ((EditText) splash.findViewById(R.id.edt_enter_pass)).setText("secret");
        ((EditText) splash.findViewById(R.id.edt_confirm_pass)).setText("secreT");
        // The two entries differ only in the case of the last letter, so the match is
        // case-sensitive and nothing may be stored.
        splash.findViewById(R.id.btn_apply).performClick();
        assertEquals(splash.getString(R.string.wrong_field_values), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.prefs().getString("password", null));

        // An empty pin, a three-digit pin and a pin containing a letter each get their own
        // message, and none of them is stored.
        assertEquals(splash.getString(R.string.please_enter_pin), pinAttempt(splash, ""));
        assertEquals(splash.getString(R.string.pin_code_length_must_be_four), pinAttempt(splash, "123"));
        assertEquals(splash.getString(R.string.only_number_value_is_accepted), pinAttempt(splash, "12a4"));
        assertNull(AppRun.prefs().getString("password", null));
        // A valid four-digit PIN is stored with the lock type Number.
        pinAttempt(splash, "4321");
        assertEquals("4321", AppRun.prefs().getString("password", null));
        assertEquals("Number", AppRun.prefs().getString("Lock_type", null));
    }

    @Test
    public void firstStartStoresAMatchingPassword() {
        // The password fields are filled without clicking btn_password first, so they are already
        // on screen at first start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((EditText) splash.findViewById(R.id.edt_enter_pass)).setText("secret");
        ((EditText) splash.findViewById(R.id.edt_confirm_pass)).setText("secret");
        splash.findViewById(R.id.btn_apply).performClick();
        assertEquals("secret", AppRun.prefs().getString("password", null));
        assertEquals("Password", AppRun.prefs().getString("Lock_type", null));
    }

    @Test
    public void lockPromptDismissesOnTheRightPinAndPhotographsAWrongOne() throws Exception {
        // Intruder capture is switched on before unlocking, so a wrong PIN later on starts
        // CameraService.
        AppRun.prefs().edit().putBoolean("key_capture_photo", true).commit();
        MainActivity main = AppRun.startMain();
        // The correct PIN typed by startMain has dismissed the first prompt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Starting another MainActivity shows a new prompt, and the wrong PIN is typed into that
        // one.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        AppRun.typePin(prompt, "9999");
        // A wrong PIN keeps the prompt open, shows the wrong-pincode toast and starts
        // CameraService, as the next two checks confirm.
        assertTrue(prompt.isShowing());
        assertEquals(main.getString(R.string.wrong_pincode), ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CameraService.class.getName(), service.getComponent().getClassName());

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front camera at id 0, so onStartCommand finds it on its first pass.
        ShadowCamera.addCameraInfo(0, front);
        // startCommand runs onStartCommand. The check that follows expects the picture callback to
        // have written exactly one file by then.
        Robolectric.buildService(CameraService.class, service).create().startCommand(0, 1);
        assertEquals(1, CameraService.photoFolder(main).listFiles().length);
    }

    /**
     * Finds the preference row with the given key in the settings list and clicks it. An unknown
     * key fails the test, with the key as the message.
     */
    private static void clickPreference(Activity activity, String key) {
        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((android.preference.Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(key);
    }

    /**
     * Unlocks the app, then selects the security entry the same way the drawer would.
     */
    private static MainActivity openSecurity() {
        MainActivity main = AppRun.startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        MenuItem item = nav.getMenu().findItem(R.id.nav_security);
        main.onNavigationItemSelected(item);
        AppRun.idle();
        return main;
    }

    @Test
    public void securityScreenChangesThePinAndTurnsTheLockOff() {
        MainActivity main = openSecurity();
        clickPreference(main, "pin_lock");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The PIN typed into the change dialog is stored directly as the new password.
        AppRun.find(dialog.getWindow().getDecorView(), EditText.class).setText("5678");
        AppRun.clickOk(dialog);
        assertEquals("5678", AppRun.prefs().getString("password", null));

        // Clicking the row flips key_lok_enable from its stored value to false.
        clickPreference(main, "key_lok_enable");
        assertFalse(AppRun.prefs().getBoolean("key_lok_enable", true));
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the lock off, starting MainActivity again opens no new dialog, so the latest dialog
        // is still the one from before.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void intruderPhotosAreListedFromTheSecurityScreen() throws Exception {
        MainActivity main = openSecurity();
        // With no files in the folder, the list screen shows only the no-photos text.
        clickPreference(main, "key_all_photo");
        Activity empty = AppRun.follow(main);
        assertEquals(main.getString(R.string.no_photos), AppRun.find(empty.getWindow().getDecorView(), TextView.class).getText().toString());

        // An empty file is enough, because the grid counts the files in the intruder folder.
        new FileOutputStream(new File(CameraService.photoFolder(main), "a.jpg")).close();
        clickPreference(main, "key_all_photo");
        AllFakeAttempImage photos = (AllFakeAttempImage) AppRun.follow(main);
        GridView grid = AppRun.find(photos.getWindow().getDecorView(), GridView.class);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
