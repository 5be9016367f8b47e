/*
 * Opens the preferences SQLite database, whose name and version come from AquariumPrefs, and
 * creates its single table on first use. Each row is keyed by a text _id and holds a prefs_id
 * number and a text value.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

///////////////////////////////////////////////////////////////////////////////////
// Database code
///////////////////////////////////////////////////////////////////////////////////
class PrefsDbHelper extends SQLiteOpenHelper {
	final AquariumPrefs prefs;
	public PrefsDbHelper(AquariumPrefs prefs, Context context) {
		super(context, AquariumPrefs.DATABASE_NAME, null, AquariumPrefs.DATABASE_VERSION);
		this.prefs = prefs;
	}
	private void createTable(SQLiteDatabase db) {
			db.execSQL(
					"CREATE TABLE " + AquariumPrefs.DATABASE_TABLE +
					"(_id TEXT PRIMARY KEY, prefs_id INT, value TEXT)");

	}    		
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// When the version goes up, the table is dropped and recreated empty, so all stored
		// preferences are lost on upgrade.
		if (newVersion > oldVersion) {
			Log.w("MAPrefsDatabase", "Database upgrade from old: " + oldVersion + " to: " + newVersion);
			db.execSQL("DROP TABLE IF EXISTS " + AquariumPrefs.DATABASE_TABLE);
			createTable(db);
		}
	}
}
