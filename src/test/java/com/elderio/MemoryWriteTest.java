/*
 * Robolectric tests of the screens that write memories: AddMemoryActivity for a new or edited
 * memory, the painting dialog and the photo pager. newMemoryFromTheFab picks 4 July 2026 on the
 * calendar and follows the fab to AddMemoryActivity. Each test then drives menus, dialogs and
 * activity results, and checks the rows saved through DatabaseManager or the files on disk. Photos
 * added to a memory show as children of the static AddMemoryActivity.layout, each tagged with its
 * file path, and the pager's deletes are checked there, so that shared view links the two screens.
 */
package com.elderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.elderio.activity.AddMemoryActivity;
import com.elderio.activity.DisplayMemory;
import com.elderio.activity.MainActivity;
import com.elderio.activity.ShowAllImageViewPager;
import com.elderio.bean.AllNotebean;
import com.elderio.database.DatabaseManager;
import com.elderio.fragments.Calendar_Fragment;
import com.elderio.painting.PaintingDialog;
import com.elderio.painting.PaintingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryWriteTest {

    /**
     * Month 6 counts from zero and means July, so new memories land on 04-07-2026. The cast
     * expects the fab's next activity to be AddMemoryActivity.
     */
    private static AddMemoryActivity newMemoryFromTheFab() {
        MainActivity main = AppRun.startMain();
        Calendar_Fragment calendar = (Calendar_Fragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        calendar.onSelectedDayChange(null, 2026, 6, 4);
        main.findViewById(R.id.fab).performClick();
        return (AddMemoryActivity) AppRun.follow(main);
    }

    @Test
    public void aNewMemoryWithAPickedPhotoIsSavedForThePickedDate() throws Exception {
        AddMemoryActivity add = newMemoryFromTheFab();
        ((EditText) add.findViewById(R.id.edt_title)).setText("Beach");
        ((EditText) add.findViewById(R.id.edt_description)).setText("Sun and sand");
        // The tag image opens a dialog with a list of faces, and tapping position 2 is expected to
        // store tag "2".
        add.findViewById(R.id.img_tag).performClick();
        ListView faces = AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        faces.performItemClick(null, 2, 2);
        shadowOf(add).clickMenuItem(R.id.menu_add_photo);
        // Add photo starts an activity for result. That request is answered with RESULT_OK and the
        // Uri of a freshly written image, as a gallery pick would be.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        File picked = AppRun.photo("gallery.png", Color.RED);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Saving finishes the activity and stores a single row for the picked date.
        shadowOf(add).clickMenuItem(R.id.menu_save);

        assertTrue(add.isFinishing());
        List<AllNotebean> notes = new DatabaseManager(add).getAllData("04-07-2026");
        assertEquals(1, notes.size());
        AllNotebean note = notes.get(0);
        assertEquals("Beach", note.getTitle());
        assertEquals("2", note.getTag());
        assertEquals("", note.getMusic());
        assertTrue(new File(note.getImage_path()).exists());
        // The stored path exists but differs from the picked file's path, so the image is kept as
        // a separate file and not by its gallery path.
        assertFalse(note.getImage_path().equals(picked.getPath()));
    }

    @Test
    public void anEditedMemoryUpdatesItsRow() {
        MainActivity main = AppRun.startMain();
        DatabaseManager dm = new DatabaseManager(main);
        // The row has time 10:00 AM and description Text, and editing only the title must keep
        // both.
        dm.save_note("01-02-2026", "Old", "Text", "", "10:00 AM", "", "");
        int id = dm.getAllData().get(0).getId();
        DisplayMemory display = Robolectric.buildActivity(DisplayMemory.class, new Intent(main, DisplayMemory.class).putExtra("id", id)).setup().get();
        // Edit in DisplayMemory's toolbar opens AddMemoryActivity for the row being shown.
        AppRun.clickText(display.findViewById(R.id.floatingToolbar_show_memory), display.getString(R.string.edit));
        AddMemoryActivity edit = (AddMemoryActivity) AppRun.follow(display);
        ((EditText) edit.findViewById(R.id.edt_title)).setText("New");
        shadowOf(edit).clickMenuItem(R.id.menu_save);

        List<AllNotebean> notes = dm.getAllData();
        // There is still one row, so saving an edit updates the row it came from instead of adding
        // another.
        assertEquals(1, notes.size());
        assertEquals("New", notes.get(0).getTitle());
        assertEquals("10:00 AM", notes.get(0).getTime());
        assertEquals("Text", notes.get(0).getDescription());
    }

    @Test
    public void aSavedDrawingBecomesAPhotoThatThePagerCanDelete() {
        AddMemoryActivity add = newMemoryFromTheFab();
        shadowOf(add).clickMenuItem(R.id.menu_draw);
        Dialog painting = ShadowDialog.getLatestDialog();
        assertTrue(painting instanceof PaintingDialog);
        // The dialog's layout is given a 480 by 800 size by hand, so Save runs on a view with a
        // real area.
        painting.findViewById(R.id.parent_layout).layout(0, 0, 480, 800);
        AppRun.clickText(painting.findViewById(R.id.floatToolbar), add.getString(R.string.save));
        // Save closes the dialog and adds one child to AddMemoryActivity.layout whose tag is the
        // path of the drawing's file.
        assertFalse(painting.isShowing());
        assertEquals(1, AddMemoryActivity.layout.getChildCount());
        File drawing = new File((String) AddMemoryActivity.layout.getChildAt(0).getTag());
        assertTrue(drawing.exists());

        // Tapping the thumbnail opens the pager on that photo.
        AddMemoryActivity.layout.getChildAt(0).performClick();
        ShowAllImageViewPager pager = (ShowAllImageViewPager) AppRun.follow(add);
        shadowOf(pager).clickMenuItem(R.id.menu_share);
        Uri shared = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // Share sends a content Uri under the com.elderio authority with the fixed name
        // share_image.jpg, not a file path.
        assertEquals("content://com.elderio/share/share_image.jpg", shared.toString());
        // Delete, once confirmed, removes the file and also its thumbnail from
        // AddMemoryActivity.layout.
        shadowOf(pager).clickMenuItem(R.id.menu_delete);
        AppRun.clickOk(ShadowDialog.getLatestDialog());
        assertFalse(drawing.exists());
        assertEquals(0, AddMemoryActivity.layout.getChildCount());

        // A PaintingView built with null attributes is laid out at 100 by 100, stroked from (5, 5)
        // to (50, 50) and drawn to a bitmap. Nothing is asserted, so this step only has to run
        // without throwing.
        PaintingView inflated = new PaintingView(add, null);
        inflated.layout(0, 0, 100, 100);
        inflated.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        inflated.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
        inflated.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void eachDeleteInThePagerRemovesThePhotoShown() throws Exception {
        AddMemoryActivity add = newMemoryFromTheFab();
        // Three picks give three thumbnails in pick order: one, two, three.
        for (String name : new String[]{"one.png", "two.png", "three.png"}) {
            shadowOf(add).clickMenuItem(R.id.menu_add_photo);
            Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppRun.photo(name, Color.BLUE))));
        }
        String first = (String) AddMemoryActivity.layout.getChildAt(0).getTag();
        String third = (String) AddMemoryActivity.layout.getChildAt(2).getTag();
        // The pager opens from the first thumbnail and is then moved to item 1, which is two.png.
        AddMemoryActivity.layout.getChildAt(0).performClick();
        ShowAllImageViewPager pager = (ShowAllImageViewPager) AppRun.follow(add);
        ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(pager).clickMenuItem(R.id.menu_delete);
        AppRun.clickOk(ShadowDialog.getLatestDialog());
        // Once the first delete has taken two.png, the second must take one.png, because three.png
        // is expected to be the only thumbnail left.
        shadowOf(pager).clickMenuItem(R.id.menu_delete);
        AppRun.clickOk(ShadowDialog.getLatestDialog());

        assertFalse(new File(first).exists());
        assertTrue(new File(third).exists());
        assertEquals(1, AddMemoryActivity.layout.getChildCount());
        assertEquals(third, AddMemoryActivity.layout.getChildAt(0).getTag());
    }
}
