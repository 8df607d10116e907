/*
 * Robolectric tests of the trash screen and of the personalization settings. open starts
 * MainActivity and selects a drawer item. The trash test moves two rows to the trash, restores one
 * with the dialog's positive button and deletes the other for good with its negative button, then
 * checks the tables, the list and the photo file. The settings test makes picks through choose,
 * then opens a memory in DisplayMemory and checks that its text and header follow them.
 */
package com.elderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elderio.activity.DisplayMemory;
import com.elderio.activity.MainActivity;
import com.elderio.database.DatabaseManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrashAndSettingsTest {

    private static MainActivity open(int navId) {
        MainActivity main = AppRun.startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(navId));
        AppRun.idle();
        return main;
    }

    @Test
    public void theTrashRestoresOrDeletesForever() throws Exception {
        // Rows are written through the application context before open starts MainActivity, so the
        // trash screen finds them already stored.
        DatabaseManager dm = new DatabaseManager(RuntimeEnvironment.getApplication());
        File photo = AppRun.photo("p.png", Color.RED);
        dm.save_note("01-01-2026", "Keep", "", "", "", "", "");
        dm.save_note("02-01-2026", "Drop", "", photo.getPath(), "", "", "");
        // Each pass trashes whatever row is first in the main table, so both rows end up in the
        // trash, Keep first and then Drop.
        for (int i = 0; i < 2; i++) dm.deleteNote(dm.getAllData().get(0).getId());
        MainActivity main = open(R.id.nav_deleted);
        ListView list = main.findViewById(R.id.list_view_trash);
        assertEquals(2, list.getAdapter().getCount());

        // Position 0 is Keep. OK on its dialog restores it to the main table, and the trash list
        // drops to one row.
        list.performItemClick(null, 0, 0);
        AppRun.clickOk(ShadowDialog.getLatestDialog());
        assertEquals("Keep", dm.getAllData().get(0).getTitle());
        assertEquals(1, list.getAdapter().getCount());

        // Position 0 is now Drop. The dialog's negative button deletes it for good, which empties
        // the trash table and the list and removes the photo file the row named.
        list.performItemClick(null, 0, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertEquals(0, dm.getAllData_Trash().size());
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(photo.exists());
    }

    /**
     * Taps every preference whose key matches. When row is 0 or more, it then taps that row in the
     * list of the dialog that opened; -1 leaves the dialog for the caller. The list is
     * android.R.id.list, whose items are android.preference.Preference objects.
     */
    private static void choose(MainActivity main, String key, int row) {
        ListView list = main.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((android.preference.Preference) adapter.getItem(i)).getKey())) list.performItemClick(null, i, i);
        }
        if (row >= 0) {
            AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, row, row);
            AppRun.idle();
        }
    }

    @Test
    public void personalizationChoicesShowInDisplayMemory() {
        MainActivity main = open(R.id.nav_manage);
        // Row 0 of font size gives 14sp, row 3 of font style gives monospace and row 2 of
        // background gives bg3, as the checks below expect.
        choose(main, "font_size", 0);
        choose(main, "font_style", 3);
        choose(main, "background", 2);
        choose(main, "color", -1);
        // The color dialog is accepted with its positive button and no pick, and the text is then
        // expected to be black.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();

        // The memory is saved and opened after the choices, so DisplayMemory is created with them
        // in place.
        DatabaseManager dm = new DatabaseManager(main);
        dm.save_note("01-01-2026", "T", "Text", "", "", "", "");
        DisplayMemory display = Robolectric.buildActivity(DisplayMemory.class,
                new Intent(main, DisplayMemory.class).putExtra("id", dm.getAllData().get(0).getId())).setup().get();
        TextView text = display.findViewById(R.id.txt_display);
        // getTextSize is in pixels, so 14sp is scaled by scaledDensity, and the tolerance allows
        // for float rounding.
        assertEquals(14 * display.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(Typeface.MONOSPACE, text.getTypeface());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(R.drawable.bg3, shadowOf(display.findViewById(R.id.header_display).getBackground()).getCreatedFromResId());
    }
}
