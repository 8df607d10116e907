/*
 * Robolectric tests of DatabaseManager. They cover saving a note and reading it back by id,
 * updates, and lookups by date, month, tag and image path. They also cover the trash cycle:
 * delete, restore, and permanent delete that removes the photo. Each test gets a fresh
 * application, so row counts start at zero.
 */
package com.elderio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.elderio.bean.AllNotebean;
import com.elderio.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private final DatabaseManager dm = new DatabaseManager(RuntimeEnvironment.getApplication());

    @Test
    public void savedNotesAreReadBackAndUpdated() {
        dm.save_note("04-07-2026", "Title", "Text", "a.png b.png", "09:00 AM", "3", null);
        AllNotebean saved = dm.getAllData().get(0);
        AllNotebean byId = dm.getDataById(saved.getId());
        assertEquals("Title", byId.getTitle());
        assertEquals("a.png b.png", byId.getImage_path());
        // A null music argument comes back as the string "null", and this test pins that down.
        assertEquals("null", byId.getMusic());
        // An id with no row yields a bean whose id is 0, not a null result.
        assertEquals(0, dm.getDataById(saved.getId() + 1).getId());

        dm.updateNote(saved.getId(), "05-07-2026", "New", "Text 2", "", "10:00 AM", "", "song.mp3");
        AllNotebean updated = dm.getDataById(saved.getId());
        assertEquals("New", updated.getTitle());
        assertEquals("song.mp3", updated.getMusic());
        // The update changed the existing row and added no new one.
        assertEquals(1, dm.getAllData().size());
    }

    @Test
    public void notesAreFoundByDateMonthTagAndImage() {
        dm.save_note("04-07-2026", "A", "", "/p/a.png", "", "3", "");
        dm.save_note("10-07-2026", "B", "", "/p/b.png /p/c.png", "", "", "");
        dm.save_note("01-08-2026", "C", "", "", "", "3", "");
        // A date that is not in dd-MM-yyyy form must not break the month lookup.
        dm.save_note("no date", "D", "", "", "", "", "");
        dm.save_note("11-07-2026", "E", "", "", "", "", "");
        assertEquals("A", dm.getAllData("04-07-2026").get(0).getTitle());
        assertEquals(1, dm.getAllData("04-07-2026").size());
        // Month 7 returns only the July dates that have notes, in save order. August and the
        // undated note are left out.
        assertArrayEquals(new Object[]{"04-07-2026", "10-07-2026"}, dm.getDataByMonthList(7).toArray());
        assertEquals(2, dm.getDataByTag("3").size());
        // Image paths are stored separated by spaces, so /p/c.png, the second path of note B,
        // still finds note B.
        assertEquals(dm.getAllData("10-07-2026").get(0).getId(), dm.getIdByImage("/p/c.png"));
        // A path held by no note returns 0.
        assertEquals(0, dm.getIdByImage("/p/z.png"));
    }

    @Test
    public void deletedNotesGoToTheTrashAndBackOrAwayWithTheirPhotos() throws Exception {
        File photo = AppRun.photo("t.png", Color.RED);
        dm.save_note("04-07-2026", "A", "", photo.getPath(), "", "", "");
        dm.save_note("05-07-2026", "B", "", "", "", "", "");
        int a = dm.getAllData("04-07-2026").get(0).getId();
        int b = dm.getAllData("05-07-2026").get(0).getId();
        dm.deleteNote(a);
        dm.deleteNote(b);
        assertEquals(0, dm.getAllData().size());
        assertEquals(2, dm.getAllData_Trash().size());

        // The trash lists notes in deletion order here, so index 1 is note B.
        int trashB = dm.getAllData_Trash().get(1).getId();
        assertTrue(dm.restoreNote(trashB));
        // A restored note gets a new id, not the one it had before deletion.
        assertNotEquals(b, dm.getAllData().get(0).getId());
        assertEquals("B", dm.getAllData().get(0).getTitle());

        int trashA = dm.getAllData_Trash().get(0).getId();
        assertTrue(dm.deleteTrashNote(trashA));
        // Deleting a note from the trash also deletes its photo file from disk.
        assertFalse(photo.exists());
        assertEquals(0, dm.getAllData_Trash().size());
        // A second delete, or a restore of an id that is gone, returns false instead of throwing.
        assertFalse(dm.deleteTrashNote(trashA));
        assertFalse(dm.restoreNote(trashA));
    }
}
