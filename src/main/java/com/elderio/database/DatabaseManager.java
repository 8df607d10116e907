/*
 * Reads and writes diary notes in the Diary and TrashMemory tables that DatabaseHelper creates,
 * and turns rows into AllNotebean objects. Each public method except insert_trash opens a writable
 * database, runs its queries in a try block that prints or logs failures, and closes the database
 * in finally, so no connection is kept between calls. Deleting a note copies its row into
 * TrashMemory through insert_trash, and restoring copies it back the same way. Among these
 * methods, only deleting from the trash removes the image files named in the row.
 */
package com.elderio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.elderio.R;
import com.elderio.bean.AllNotebean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

	private DatabaseHelper helper;
	/**
	 * Set by openDatabase and closed by closeDatabase. insert_trash uses it as it stands, so it
	 * must be called between those two.
	 */
	private SQLiteDatabase database;
	private Context context;

	public DatabaseManager(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
	}

	/**
	 * Exceptions are swallowed here, including a NullPointerException when openDatabase never
	 * obtained a handle.
	 */
	private void closeDatabase() {
		try {
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failure is only printed and leaves database at its previous value, so the caller's next
	 * query fails inside the caller's own try.
	 */
	private void openDatabase() {
		try {
			database = helper.getWritableDatabase();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the note into TrashMemory before deleting it from Diary. If the copy throws, for
	 * example because no row has this id and the cursor is empty, the delete is skipped and Diary
	 * is unchanged. The trash row gets a new id from TrashMemory's autoincrement.
	 */
	public void deleteNote(int id) {
		openDatabase();

		try {
			Cursor c = database.rawQuery("Select * from Diary where id=" + id,
					null);
			c.moveToFirst();
			insert_trash(c, "TrashMemory");
			c.close();

			database.delete("Diary", "id=" + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}

	}

	/**
	 * Returns false only when the trash row cannot be read or deleted. Errors while deleting files
	 * are logged, and the row is still removed.
	 */
	public Boolean deleteTrashNote(int id) {
		Boolean value = true;

		openDatabase();

		try {
			Cursor c = database.rawQuery("select * from TrashMemory"
					+ " where id=" + id, null);
			c.moveToFirst();

			String allImagePaths = c.getString(4);
			c.close();

			try {
				// Column 4 holds the paths separated by single spaces, so "/a.jpg /b.jpg" yields
				// two paths. Each path that exists on disk is deleted.
				String[] image = allImagePaths.split(" ");
				for (int i = 0; i < image.length; i++) {
					File imgFile = new File(image[i]);
					if (imgFile.exists()) {
						imgFile.delete();
					}
				}
			} catch (Exception e) {
				Log.e("image delete", e.getMessage());
			}

			database.delete("TrashMemory", "id=" + id, null);
		} catch (Exception e) {
			e.printStackTrace();
			value = false;
		}

		finally {
			closeDatabase();
		}

		return value;

	}

	/**
	 * Column indexes follow the create table order: 0 id, 1 note_date, 2 note_title, 3 note_des, 4
	 * note_all_image, 5 note_time, 6 tag, 7 music. An empty table gives a count of 0, so the loop
	 * never reads a row and an empty list is returned.
	 */
	public List<AllNotebean> getAllData() {

		openDatabase();
		List<AllNotebean> list = new ArrayList<AllNotebean>();

		try {
			Cursor c = database.rawQuery("select * from Diary",
					null);

			c.moveToFirst();

			for (int i = 0; i < c.getCount(); i++) {
				AllNotebean bean = new AllNotebean();
				bean.setId(c.getInt(0));
				bean.setDate(c.getString(1));
				bean.setTitle(c.getString(2));
				bean.setDescription(c.getString(3));
				bean.setImage_path(c.getString(4));
				bean.setTime(c.getString(5));
				bean.setTag(c.getString(6));
				bean.setMusic(c.getString(7));

				list.add(bean);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}
		return list;
	}

	/**
	 * Uses the same mapping as getAllData, but reads TrashMemory. These ids are trash ids, which
	 * deleteTrashNote and restoreNote expect.
	 */
	public List<AllNotebean> getAllData_Trash() {

		openDatabase();
		List<AllNotebean> list = new ArrayList<AllNotebean>();

		try {
			Cursor c = database.rawQuery("select * from TrashMemory",
					null);

			c.moveToFirst();

			for (int i = 0; i < c.getCount(); i++) {
				AllNotebean bean = new AllNotebean();
				bean.setId(c.getInt(0));
				bean.setDate(c.getString(1));
				bean.setTitle(c.getString(2));
				bean.setDescription(c.getString(3));
				bean.setImage_path(c.getString(4));
				bean.setTime(c.getString(5));
				bean.setTag(c.getString(6));
				bean.setMusic(c.getString(7));

				list.add(bean);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}

		return list;
	}

	/**
	 * Returns the note_date text of each Diary row whose month part equals month, one entry per
	 * note, so two notes on one date add the same string twice. A date that fails to parse ends
	 * the scan, and the list then holds only the matches found before it.
	 */
	public List<String> getDataByMonthList(int month) {

		openDatabase();
		List<String> list = new ArrayList<String>();

		int noteMonth = 0;

		try {
			Cursor c = database.rawQuery("select * from Diary",
					null);

			c.moveToFirst();

			for (int i = 0; i < c.getCount(); i++) {
				// For a value shaped like X-07-Y, the text between the dashes is "07", which
				// parses as 7. A value with fewer than two dashes makes substring or parseInt
				// throw.
				String noteDate = c.getString(1);
				// month part between the first and the last '-'
				noteMonth = Integer
						.parseInt(noteDate.substring(noteDate.indexOf("-") + 1,
								noteDate.lastIndexOf("-")));

				if (noteMonth == month) {
					list.add(noteDate);
				}

				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}

		return list;
	}

	/**
	 * Matches tag exactly, with search bound as a query argument rather than joined into the SQL
	 * text.
	 */
	public List<AllNotebean> getDataByTag(String search) {

		openDatabase();
		List<AllNotebean> list = new ArrayList<AllNotebean>();

		try {
			Cursor c = database.rawQuery("select * from Diary"
					+ " where tag=?", new String[] { search });

			c.moveToFirst();

			for (int i = 0; i < c.getCount(); i++) {
				AllNotebean bean = new AllNotebean();
				bean.setId(c.getInt(0));
				bean.setDate(c.getString(1));
				bean.setTitle(c.getString(2));
				bean.setDescription(c.getString(3));
				bean.setImage_path(c.getString(4));
				bean.setTime(c.getString(5));
				bean.setTag(c.getString(6));
				bean.setMusic(c.getString(7));

				list.add(bean);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}
		return list;
	}

	/**
	 * Returns the id of the first Diary row whose note_all_image contains image as a substring, or
	 * 0 when none does, since SQLite autoincrement ids start at 1. A row whose column is null
	 * throws, which ends the scan and returns 0.
	 */
	public int getIdByImage(String image) {
		int value = 0;
		openDatabase();

		try {
			Cursor c = database.rawQuery("select * from Diary",
					null);

			c.moveToFirst();

			for (int i = 0; i < c.getCount(); i++) {

				String imagePath = c.getString(4);
				if (imagePath.contains(image)) {
					value = c.getInt(0);
					break;
				}

				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}
		return value;
	}

	/**
	 * Prefixing "" turns a null column into the text "null" instead of a null field. If no row has
	 * this id, getInt throws before any setter runs, and the bean comes back with id 0 and null
	 * fields.
	 */
	public AllNotebean getDataById(int id) {

		openDatabase();

		AllNotebean bean = new AllNotebean();

		try {
			Cursor c = database.rawQuery("select * from Diary"
					+ " where id=" + id, null);

			c.moveToFirst();

			bean.setId(c.getInt(0));
			bean.setDate("" + c.getString(1));
			bean.setTitle("" + c.getString(2));
			bean.setDescription("" + c.getString(3));
			bean.setImage_path("" + c.getString(4));
			bean.setTime("" + c.getString(5));
			bean.setTag("" + c.getString(6));
			bean.setMusic("" + c.getString(7));
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}

		return bean;

	}

	/**
	 * Copies columns 1 to 7 of the cursor's current row into table_name and leaves out id, so the
	 * target table assigns a new one. It needs database already open and c positioned on a row,
	 * and it opens and closes nothing itself.
	 */
	public void insert_trash(Cursor c, String table_name)
			throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("note_date", c.getString(1));
		cv.put("note_title", c.getString(2));
		cv.put("note_des", c.getString(3));

		cv.put("note_all_image", c.getString(4));
		cv.put("note_time", c.getString(5));
		cv.put("tag", c.getString(6));
		cv.put("music", c.getString(7));
		database.insert(table_name, null, cv);
	}

	/**
	 * Mirrors deleteNote. The trash row is inserted into Diary first and is deleted from
	 * TrashMemory only if that insert did not throw, and the restored note gets a new Diary id.
	 * Returns false on any exception, such as an unknown id.
	 */
	public Boolean restoreNote(int id) {
		Boolean value = true;
		openDatabase();

		try {
			Cursor c = database.rawQuery("Select * from TrashMemory"
					+ " where id=" + id, null);
			c.moveToFirst();

			insert_trash(c, "Diary");
			c.close();
			database.delete("TrashMemory", "id=" + id, null);

		} catch (Exception e) {
			Log.e("exception", e.getMessage());
			value = false;
		}
		finally {
			closeDatabase();
		}
		return value;
	}

	/**
	 * Inserts a new Diary row whose id comes from autoincrement. allImages is stored as given, and
	 * deleteTrashNote later splits this column on spaces.
	 */
	public void save_note(String date, String titletext, String des,
			String allImages, String time, String tag, String music) {

		openDatabase();
		try {

			ContentValues values = new ContentValues();
			values.put("note_date", date);
			values.put("note_title", titletext);
			values.put("note_des", des);
			values.put("note_all_image", allImages);
			values.put("note_time", time);
			values.put("tag", tag);
			values.put("music", music);

			database.insert("Diary", null, values);
			Toast.makeText(context,
					context.getResources().getString(R.string.note_saved),
					Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}
	}

	/**
	 * Overwrites all seven data columns of the row whose id is selectedId. An id with no row
	 * updates zero rows without raising an error.
	 */
	public void updateNote(int selectedId, String date, String titletext,
			String des, String allImages, String time, String tag, String music) {

		openDatabase();

		Log.e("des value", des);
		try {
			ContentValues values = new ContentValues();
			values.put("note_date", date);
			values.put("note_title", titletext);
			values.put("note_des", des);
			values.put("note_all_image", allImages);
			values.put("note_time", time);
			values.put("tag", tag);
			values.put("music", music);

			database.update("Diary", values, "id="
					+ selectedId, null);

			Toast.makeText(
					context,
					context.getResources().getString(R.string.note_updated),
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}
	}

	/**
	 * This overload keeps only rows whose note_date equals date as exact text, so date must be
	 * written in the same form it was saved in.
	 */
	public List<AllNotebean> getAllData(String date) {
		openDatabase();
		List<AllNotebean> list = new ArrayList<AllNotebean>();

		try {
			Cursor c = database.rawQuery("select * from Diary"
					+ " where note_date=?", new String[] { date });

			c.moveToFirst();

			for (int i = 0; i < c.getCount(); i++) {
				AllNotebean bean = new AllNotebean();
				bean.setId(c.getInt(0));
				bean.setDate(c.getString(1));
				bean.setTitle(c.getString(2));
				bean.setDescription(c.getString(3));
				bean.setImage_path(c.getString(4));
				bean.setTime(c.getString(5));
				bean.setTag(c.getString(6));
				bean.setMusic(c.getString(7));

				list.add(bean);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDatabase();
		}

		return list;
	}
}
