/*
 * Creates the HandyDiary.db SQLite file with two tables that have identical columns, Diary and
 * TrashMemory, so a row can be copied from one to the other column for column.
 */
package com.elderio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade, which drops both
		// tables and every stored note before recreating them.
		super(context, "HandyDiary.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table Diary ( id integer primary key autoincrement, "
				+ "note_date text, note_title text, note_des text, note_all_image text, note_time text, tag text, music text );");
		db.execSQL("create table TrashMemory ( id integer primary key autoincrement, "
				+ "note_date text, note_title text, note_des text, note_all_image text, note_time text, tag text, music text );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table Diary");
		db.execSQL("drop table TrashMemory");
		onCreate(db);

	}
}
