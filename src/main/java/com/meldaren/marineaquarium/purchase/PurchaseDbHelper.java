package com.meldaren.marineaquarium.purchase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Opens the purchase database at schema version 7 and seeds rows so bundled items read as already
 * purchased.
 */
class PurchaseDbHelper extends SQLiteOpenHelper {
    Context context;

    final PurchaseDatabase purchaseDatabase;

    public PurchaseDbHelper(PurchaseDatabase purchaseDatabase,
            Context context) {
        // onUpgrade tests for version 7, so raising this number sends existing installs through
        // onUpgrade with the new value as newVersion.
        super(context, PurchaseDatabase.DATABASE_NAME, null, 7);
        this.purchaseDatabase = purchaseDatabase;
        this.context = context;
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + PurchaseDatabase.TABLE_NAME + "("
                + "_id TEXT PRIMARY KEY, "
                + "state INTEGER, "
                + "productId TEXT, "
                + "developerPayload TEXT, "
                + "purchaseTime INTEGER, "
                + "displayCount INTEGER"
                + ")");
    }
    
    /**
     * Seeds premiumItems as purchased. Only starfish and moray_eel get displayCount 1; every other
     * premium item gets -1.
     */
    private void insertSpecialItems(SQLiteDatabase db) {
        long pt = Calendar.getInstance().getTimeInMillis();
        ArrayList<PurchaseItem> items = PurchaseManager2.premiumItems;
        for (PurchaseItem pi : items) {
            String productId = pi.getProductId();
            ContentValues values = new ContentValues();
            values.put("_id", productId);
            values.put("productId", productId);
            values.put("state",
                    PurchaseState.PURCHASED.ordinal());
            values.put("purchaseTime", pt);
            values.put("developerPayload", "");
            int dc = productId.equals("starfish")
                    || productId.equals("moray_eel") ? 1 : -1;
            values.put("displayCount", dc);
            // replace keys on _id, so running a seeding pass again overwrites each row instead of
            // adding a duplicate.
            db.replace(PurchaseDatabase.TABLE_NAME, null, values);
        }
    }

    /**
     * Seeds secondItems as purchased with displayCount -1. Every row in one pass shares the same
     * purchaseTime.
     */
    private void insertPurchasedItems(SQLiteDatabase db) {
        long pt = Calendar.getInstance().getTimeInMillis();
        ArrayList<PurchaseItem> items = PurchaseManager2.secondItems;
        for (PurchaseItem pi : items) {
            ContentValues values = new ContentValues();
            values.put("_id", pi.getProductId());
            values.put("productId",
                    pi.getProductId());
            values.put("state",
                    PurchaseState.PURCHASED.ordinal());
            values.put("purchaseTime", pt);
            values.put("developerPayload", "");
            values.put("displayCount", -1);
            db.replace(PurchaseDatabase.TABLE_NAME, null, values);
        }
    }

    /**
     * Seeds standardItems as purchased with displayCount -1. Every row in one pass shares the same
     * purchaseTime.
     */
    private void insertDefaultItems(SQLiteDatabase db) {
        long pt = Calendar.getInstance().getTimeInMillis();
        ArrayList<PurchaseItem> items = PurchaseManager2.standardItems;
        for (PurchaseItem pi : items) {
            ContentValues values = new ContentValues();
            values.put("_id", pi.getProductId());
            values.put("productId", pi.getProductId());
            values.put("state", PurchaseState.PURCHASED.ordinal());
            values.put("purchaseTime", pt);
            values.put("developerPayload", "");
            values.put("displayCount", -1);
            db.replace(PurchaseDatabase.TABLE_NAME, null, values);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has to exist before any of the seeding passes below write to it.
        createTable(db);
        
        // the original package is always treated as the full version
        String core = context.getApplicationInfo().packageName;
        // These are static fields of PurchaseManager2, so setting them here changes what the rest
        // of the process reads, not just what this database holds.
        if (core.equals("com.meldaren.marineaquarium")) {
            PurchaseManager2.isFullVersion = true;
            PurchaseManager2.liteTrial = false;
            PurchaseManager2.debugOverride = false;
            PurchaseManager2.trialExpired = false;
        }
        
        // Premium items are seeded only when the trial or full-version flag is set. Standard and
        // second items are always seeded.
        if (PurchaseManager2.liteTrial || 
                PurchaseManager2.isFullVersion) {
            insertDefaultItems(db);
            insertPurchasedItems(db);
            insertSpecialItems(db);
        } else {        
            insertDefaultItems(db);
            insertPurchasedItems(db);   
        }       
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades and same-version calls return here and leave the data untouched.
        if (newVersion <= oldVersion) 
            return;

        Log.w("PurchaseDatabase", 
              "Database upgrade from old: " + oldVersion + " to: " + newVersion);

        db.execSQL("CREATE TABLE temptable("
             + "_id TEXT PRIMARY KEY, "
             + "state INTEGER, "
             + "productId TEXT, "
             + "developerPayload TEXT, "
             + "purchaseTime INTEGER, "
             + "displayCount INTEGER" + ")");

        // copy the existing rows into a temporary table
        db.execSQL("INSERT INTO temptable SELECT "
                + "_id, "
                + "state, "
                + "productId, "
                + "developerPayload, "
                + "purchaseTime, "
                + "displayCount FROM "
                + PurchaseDatabase.TABLE_NAME);
        // Queried before the drop so the copied rows can still be read from temptable once the
        // original table is gone.
        Cursor cursor = db.query("temptable", null, null, null, null, null,
                null);
        
        // drop the table and recreate it
        db.execSQL("DROP TABLE IF EXISTS " + PurchaseDatabase.TABLE_NAME);
        createTable(db);

        // Moving to version 7 discards the copied rows and reseeds all three item sets. Every
        // stored state and displayCount is replaced by the seed values.
        if (newVersion == 7) {
            insertDefaultItems(db);
            insertPurchasedItems(db);
            insertSpecialItems(db);
            cursor.close();
        } else {
            // restore data
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("_id", cursor.getString(0));
                values.put("productId", cursor.getString(2));
                values.put("state", cursor.getInt(1));
                values.put("purchaseTime",
                        cursor.getInt(3));
                values.put("developerPayload",
                        cursor.getString(4));
                values.put("displayCount", cursor.getInt(5));
                // A plain insert is used because the table was just recreated empty.
                db.insert(PurchaseDatabase.TABLE_NAME, null, values);
            }
            cursor.close();
            db.execSQL("DROP TABLE IF EXISTS temptable");
        }
    }
}
