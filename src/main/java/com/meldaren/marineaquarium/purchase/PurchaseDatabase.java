/*
 * Stores purchase rows in the SQLite table "purchased" and reads them back as cursors, using one
 * writable database that the constructor opens through a PurchaseDbHelper. savePurchase passes its
 * arguments to writeRow, which inserts or replaces a row. The query methods filter on the
 * PURCHASED ordinal that writeRow stores in the state column. Every method uses that same open
 * database, so close must be the last call.
 */
package com.meldaren.marineaquarium.purchase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Save and load the state of marketable items.
 */
public class PurchaseDatabase {
	/** Table and database names */
	public static String				TABLE_NAME				= "purchased";
	public static String				DATABASE_NAME			= "purchase.db";
	private static final String[]	COLUMNS					=
																{
			"_id",
			"productId",
			"state",
			"purchaseTime",
			"developerPayload",
			"displayCount"
	};

	private PurchaseDbHelper				dbHelper;
	private SQLiteDatabase	database;

	public PurchaseDatabase(Context context) {
		dbHelper = new PurchaseDbHelper(this,
				context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Each null argument, and a purchaseTime of -1, leaves its column out of the values, while
	 * displayCount is always written. SQLite's replace deletes any row that conflicts on a unique
	 * or primary key and inserts a new one, so an omitted column does not keep the old row's
	 * value.
	 */
	private void writeRow(
			String _id,
			String productId,
			PurchaseState purchaseState,
			long purchaseTime,
			String developerPayload,
			int displayCount) {
		ContentValues values = new ContentValues();
		if (_id != null) {
			values.put("_id",
					_id);
		}
		if (productId != null) {
			values.put("productId",
					productId);

		}
		if (purchaseState != null) {
			values.put("state",
					purchaseState.ordinal());
		}
		if (purchaseTime != -1) {
			values.put("purchaseTime",
					purchaseTime);
		}
		if (developerPayload != null) {
			values.put("developerPayload",
					developerPayload);
		}
		values.put("displayCount",
				displayCount);

		database.replace(TABLE_NAME, null, values);

	}

	public synchronized int savePurchase(
			String nonce,
			String productId,
			PurchaseState purchaseState,
			long purchaseTime,
			String developerPayload,
			int displayCount) {

		// insert or replace the row
		writeRow(nonce,
				productId,
				purchaseState,
				purchaseTime,
				developerPayload,
				displayCount);

		// The result is always 0; the outcome of replace is not passed back.
		return 0;
	}

	/**
	 * Queries the purchased rows of the given product.
	 * 
	 * @param productId
	 * @return Purchases that have been sold.
	 */
	public Cursor queryPurchased(String productId) {
		String selection =
				"productId=? AND state=?";

		// state holds the enum ordinal written by writeRow, so PURCHASED is matched as the string
		// of its ordinal.
		String[] selectionArgs =
		{
						productId,
						Integer.toString(PurchaseState.PURCHASED.ordinal())
		};

		return database.query(TABLE_NAME,
				null,
				selection,
				selectionArgs,
				null,
				null,
				null);
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Applies the values to every row matching the selection; PurchaseManager2 uses it to reset
	 * displayCount.
	 */
	public void updateRows(ContentValues values, String selection, String[] selectionArgs) {
		database.update(PurchaseDatabase.TABLE_NAME,
				values,
				selection,
				selectionArgs);
	}

	public Cursor queryAllPurchased() {
		String selection =
				"state=?";

		String[] selectionArgs =
		{
						Integer.toString(PurchaseState.PURCHASED.ordinal())
		};

		return database.query(TABLE_NAME,
				null,
				selection,
				selectionArgs,
				null,
				null,
				null);
	}
}
