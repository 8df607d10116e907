/*
 * Robolectric tests of the screens that read saved memories: the calendar, the list of all
 * memories, the photo grid and the single-memory view. Three tests seed rows through
 * DatabaseManager, open a screen from the navigation drawer, tap a row or cell, and use openedId
 * to check that DisplayMemory was started with the id of the expected row. The last test builds
 * DisplayMemory straight from an intent and walks its toolbar through listen, share and delete.
 * Each read of the next started activity takes that intent off the queue, so the order of those
 * reads matters.
 */
package com.elderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elderio.activity.DisplayMemory;
import com.elderio.activity.MainActivity;
import com.elderio.bean.AllNotebean;
import com.elderio.database.DatabaseManager;
import com.elderio.fragments.Calendar_Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryReadTest {

    /**
     * Starts MainActivity, saves three notes and selects the drawer item navId. The
     * DatabaseManager is handed back through the one-slot array, so a caller gets both it and the
     * activity. The save_note arguments run date, title, description, photo path, time, then the
     * tag as the sixth.
     */
    private static MainActivity openFromTheDrawer(DatabaseManager[] dm, int navId) {
        MainActivity main = AppRun.startMain();
        dm[0] = new DatabaseManager(main);
        // Two notes fall on 04-07-2026 (tags "0" and "4") and one falls on 05-07-2026, so a day
        // pick and the full list give different counts (2 and 3).
        dm[0].save_note("04-07-2026", "First", "One", "", "09:00 AM", "0", "");
        dm[0].save_note("05-07-2026", "Second", "Two", "", "10:00 AM", "", "");
        dm[0].save_note("04-07-2026", "Third", "Three", "", "11:00 AM", "4", "");
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The item is selected after the saves, so the screen it opens has all three rows already
        // stored.
        main.onNavigationItemSelected(nav.getMenu().findItem(navId));
        AppRun.idle();
        return main;
    }

    /**
     * Pops the next intent the activity started, checks that it targets DisplayMemory, and returns
     * its "id" extra, or 0 when the intent has none. Because the intent is taken off the queue, a
     * later read sees the activity started after it.
     */
    private static int openedId(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DisplayMemory.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("id", 0);
    }

    @Test
    public void theCalendarListsTheMemoriesOfThePickedDateForTheFab() {
        // The one-slot array receives the DatabaseManager that openFromTheDrawer creates.
        DatabaseManager[] dm = new DatabaseManager[1];
        MainActivity main = openFromTheDrawer(dm, R.id.nav_gallery);
        ((Calendar_Fragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout)).onSelectedDayChange(null, 2026, 6, 4);
        // The calendar counts months from zero, so month 6 above is July and the picked date is
        // 04-07-2026; the list holds First and Third.
        ListView list = AppRun.find(main.findViewById(R.id.frame_layout), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is that day's second row, Third, which is the only note tagged "4", so
        // getDataByTag supplies the id to compare.
        list.performItemClick(null, 1, 1);
        assertEquals(dm[0].getDataByTag("4").get(0).getId(), openedId(main));
        // openedId has already taken the DisplayMemory intent, so the next started activity is the
        // one the fab opened, and it must carry the picked date as reportDate.
        main.findViewById(R.id.fab).performClick();
        assertEquals("04-07-2026", shadowOf(main).getNextStartedActivity().getStringExtra("reportDate"));
    }

    @Test
    public void allMemoriesOpensTheTappedOne() {
        DatabaseManager[] dm = new DatabaseManager[1];
        MainActivity main = openFromTheDrawer(dm, R.id.nav_camera);
        ListView list = AppRun.find(main.findViewById(R.id.frame_layout), ListView.class);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 must be Second, the only 05-07-2026 note, so the list keeps saving order.
        // Ascending date order would put Third there, and descending order would put First there.
        list.performItemClick(null, 1, 1);
        assertEquals(dm[0].getAllData("05-07-2026").get(0).getId(), openedId(main));
    }

    @Test
    public void diaryPhotosOpenTheMemoryOfTheTappedPhoto() throws Exception {
        MainActivity main = AppRun.startMain();
        // Two real image files are written, and their paths go into the notes' photo field.
        String a = AppRun.photo("a.png", Color.RED).getPath(), b = AppRun.photo("b.png", Color.BLUE).getPath();
        new DatabaseManager(main).save_note("01-01-2026", "A", "", a, "", "", "");
        // B's photo field holds two paths joined by a space, and the first names c.png, which is
        // never written. The grid is still expected to show three cells, one for each path (a, c,
        // b).
        new DatabaseManager(main).save_note("02-01-2026", "B", "", a.replace("a.png", "c.png") + " " + b, "", "", "");
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_slideshow));
        AppRun.idle();
        GridView grid = AppRun.find(main.findViewById(R.id.frame_layout), GridView.class);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is the last cell, b.png from B, so B's id must be the one opened.
        grid.performItemClick(null, 2, 2);
        assertEquals(new DatabaseManager(main).getAllData("02-01-2026").get(0).getId(), openedId(main));
    }

    @Test
    public void displayMemoryShowsTheMemoryAndMovesItToTheTrash() {
        MainActivity main = AppRun.startMain();
        DatabaseManager dm = new DatabaseManager(main);
        // The time "09:00 AM" lets the date line below be checked as the date, two spaces, then
        // the time.
        dm.save_note("04-07-2026", "Beach", "Sun and sand", "", "09:00 AM", "1", "");
        AllNotebean note = dm.getAllData().get(0);
        // DisplayMemory is built directly from an intent that carries the row id under "id", the
        // same extra openedId reads.
        ActivityController<DisplayMemory> controller = Robolectric.buildActivity(DisplayMemory.class,
                new Intent(main, DisplayMemory.class).putExtra("id", note.getId())).setup();
        DisplayMemory display = controller.get();
        assertEquals("Sun and sand", ((TextView) display.findViewById(R.id.txt_display)).getText().toString());
        assertEquals("04-07-2026  09:00 AM", ((TextView) display.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("Beach", display.getSupportActionBar().getTitle());

        // onInit is given SUCCESS directly; listen is tapped afterwards, and the last text spoken
        // must be the description.
        display.onInit(TextToSpeech.SUCCESS);
        // Toolbar items are found by their title text, which is what each one shows in the bar.
        AppRun.clickText(display.findViewById(R.id.floatingToolbar_show_memory), display.getString(R.string.listen));
        assertEquals("Sun and sand", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        AppRun.clickText(display.findViewById(R.id.floatingToolbar_show_memory), display.getString(R.string.share));
        // Share goes through a chooser, so the send intent sits in the chooser's EXTRA_INTENT; its
        // text is the title, a newline, then the description.
        Intent chooser = shadowOf(display).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Beach\nSun and sand", share.getStringExtra(Intent.EXTRA_TEXT));

        // Delete asks first. After OK the activity finishes with delete set to "yes" in its
        // result, and the row leaves the main table for the trash table.
        AppRun.clickText(display.findViewById(R.id.floatingToolbar_show_memory), display.getString(R.string.delete));
        AppRun.clickOk(ShadowDialog.getLatestDialog());
        assertTrue(display.isFinishing());
        assertEquals("yes", shadowOf(display).getResultIntent().getStringExtra("delete"));
        assertEquals(0, dm.getAllData().size());
        List<AllNotebean> trash = dm.getAllData_Trash();
        assertEquals("Beach", trash.get(0).getTitle());
        // Destroying the activity must shut down its text-to-speech engine.
        controller.destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }
}
