/*
 * Holds app-wide purchase and trial state in static fields and builds the catalog of purchasable
 * fish. initPurchaseState does its work only while appContext is null. It fills the three tier
 * lists, then sets the version flags from the package name: it resets settings and display counts
 * for the full package and reads the purchase database for the lite one. findItem searches those
 * lists, so they must be loaded first. The other helpers compare the running language, version and
 * debug flag with values kept in an EncryptedSettingsFile, and time the lite trial from the APK's
 * modification time.
 */
package com.meldaren.marineaquarium.purchase;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;
import com.meldaren.marineaquarium.app.preferences.EncryptedSettingsFile;
import com.meldaren.marineaquarium.environment.EnvironmentMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The main point of managing purchases. Lists of available items are maintained
 * here. Includes utilities for interacting with the preferences.
 */
public class PurchaseManager2 {

	/**
	 * True only for the lite package when no standard purchase is recorded; while it is false,
	 * isTrialExpired returns false at once.
	 */
	public static boolean				liteTrial			= false;

	/**
	 * Set false for the lite package and back to true once the standard purchase is found in the
	 * database.
	 */
	public static boolean				isFullVersion		= true;

	/**
	 * Once markTrialExpired sets this, isTrialExpired keeps returning true without reading the
	 * install time again.
	 */
	public static boolean				trialExpired		= false;

	/**
	 * Stays null until setPreferences is called; until then storeUpdateStamp does nothing.
	 */
	private static SharedPreferences	preferences;

	public static MarineAquariumActivity	currentActivity;

	/**
	 * When this is set, liteTrial is true and trialExpired is false, isTrialExpired reports the
	 * trial as still running.
	 */
	public static boolean				debugOverride		= false;

	public static String storeName;

	public static Context	appContext;

	/**
	 * Starts true; while it stays true, initPurchaseState skips the full-version reset.
	 */
	public static boolean upgradePending = true;

	public static String ACTION_FINISH = "com.meldaren.marineaquarium.finish";
	
	public static EnvironmentMonitor observer;
	
	public static boolean hasChanged = false;
	
	public static long installDatetimeCache = -1L;

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static void setPreferences(SharedPreferences preferences) {
		PurchaseManager2.preferences = preferences;
	}

	public static void storeUpdateStamp(String updateStamp) {
		SharedPreferences prefs = getPreferences();
		if (prefs == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		// clear removes every key in these preferences before the stamp is written, so KEY_UPDATED
		// is left as the only entry; commit writes synchronously.
		editor.clear();
		editor.putString(KEY_UPDATED, updateStamp);
		editor.commit();
	}

	/**
	 * Once appContext is set here, any later initPurchaseState call skips its whole body.
	 */
	public static void setContext(Context context) {
		PurchaseManager2.appContext = context;
	}

	// Purchase tiers.
	public static int	TIER_STANDARD	= 0;
	public static int	TIER_SECOND		= 1;
	public static int	TIER_PREMIUM	= 2;

	// Highlight color.
	public static int	highlightColor		= 0xffc3c3c3;

	/**
	 * PurchaseChangeReceiver checks for this action before it refreshes the purchase list.
	 */
	public static String ACTION_PURCHASE_CHANGED = "com.meldaren.marineaquarium.changed_purchase";

	// Purchase items by tier.
	public static ArrayList<PurchaseItem>	standardItems = null;
	public static ArrayList<PurchaseItem>	secondItems = null;
	public static ArrayList<PurchaseItem>	premiumItems = null;

	/**
	 * Because storeUpdateStamp clears the preferences first, this call also removes every other
	 * stored key.
	 */
	public static void markUpdated() {
		storeUpdateStamp("true");
	}

	/**
	 * The standard product is not in any list, so a new PurchaseItem is built for it on each call,
	 * with tier -1 and price 200. That name must match exactly. Other names are matched
	 * case-insensitively against the standard, second and premium lists, in that order. The first
	 * hit is returned, or null if none matches. A null name throws, and so does a list that is
	 * still null when its loop is reached.
	 */
	public static PurchaseItem findItem(String name) {
		if (name.equals("marineaquarium_standard"))
			return new PurchaseItem(appContext,
					appContext.getResources().getString(R.string.purchase_std_item_name),
					R.string.purchase_std_item_name,
					"marineaquarium_standard",
					R.drawable.ic_launcher_lite,
					-1,
					200,
					"marineaquarium_standard");
		for (PurchaseItem item : standardItems)
			if (item.getProductId().equalsIgnoreCase(name))
				return item;
		for (PurchaseItem item : secondItems)
			if (item.getProductId().equalsIgnoreCase(name))
				return item;
		for (PurchaseItem item : premiumItems)
			if (item.getProductId().equalsIgnoreCase(name))
				return item;
		return null;
	}

	public static String	PREFS_UPDATED_EVENT	= "PrefsUpdated";
	public static String	KEY_UPDATED			= "Updated";

	/**
	 * The body runs only while appContext is null, so a second call changes nothing, even with
	 * another context.
	 */
	public static void initPurchaseState(Context app_context) {
		
		if (appContext == null) {
			setContext(app_context);
			loadItemLists();
			// The package name decides the flags. Any name other than the two below leaves the
			// field defaults unchanged: full version, no trial.
			String appPackageName = app_context.getApplicationInfo().packageName;
			if (appPackageName.equals("com.acrodea.fisi")) {
				isFullVersion = true;
				liteTrial = false;
				debugOverride = false;
				trialExpired = false;
				
				/**
				 * Reset the current settings and the display counts of purchased items
				 */
				if (!upgradePending && (AquariumPrefs.DATABASE_NAME).equals("maprefs_ss.db")) {
					AquariumPrefs.getInstance().setBubbleVolume((short)100);
					AquariumPrefs.getInstance().setCrystal(false);
					AquariumPrefs.getInstance().setCycleClocks(true);
					AquariumPrefs.getInstance().setClockMode(AquariumPrefs.clockMode.analog_clockMode);
					AquariumPrefs.getInstance().setPanOnOff(true);
					AquariumPrefs.getInstance().setPanSpeed(50);
					AquariumPrefs.getInstance().setBackgroundState(0, true);
					AquariumPrefs.getInstance().setBackgroundState(1, true);
					AquariumPrefs.getInstance().setBackgroundState(2, false);
					AquariumPrefs.getInstance().setBackgroundDuration(0, 60);
					AquariumPrefs.getInstance().setBackgroundDuration(1, 60);
					AquariumPrefs.getInstance().setBackgroundColor(0, 0, Color.argb(255, 0, 153, 204));
					AquariumPrefs.getInstance().setBackgroundColor(0, 1, Color.argb(255, 143, 143, 143));
					AquariumPrefs.getInstance().setBackgroundColor(1, 0, Color.argb(255, 0, 0, 0));
					AquariumPrefs.getInstance().setBackgroundColor(1, 1, Color.argb(255, 0, 0, 0));
					AquariumPrefs.getInstance().setFishCount((short)15);
					
					// A separate database connection is opened for the two updates and closed
					// before updatePurchaseInfo runs.
					PurchaseDatabase purchaseDb = new PurchaseDatabase(appContext);
					ContentValues values = new ContentValues();
					values.put("displayCount", 0);
					purchaseDb.updateRows(values, "state=?", new String[] { Integer.toString(PurchaseState.PURCHASED.ordinal()) });
					// The same ContentValues is reused with displayCount overwritten. Because this
					// update runs after the first, the nine listed products end at -1, even when
					// purchased, and every other purchased row ends at 0.
					values.put("displayCount", -1);
					purchaseDb.updateRows(values, "productId IN (?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new String[] {
								"copperbanded_butterfly",
								"achilles_tang",
								"powder_blue_tang",
								"yellow_tang",
								"squarespot_anthias",
								"percula_clown",
								"longfin_bannerfish",
								"clearfin_lion",
								"starfish"
							});
					purchaseDb.close();
					
					AquariumPrefs.getInstance().updatePurchaseInfo(appContext);
				}
			} else if (appPackageName.equals("com.acrodea.fisi.lite")) {
				isFullVersion = false;
				AquariumPrefs.getInstance();
				PurchaseDatabase purchaseDb = new PurchaseDatabase(app_context);
				if (purchaseDb != null) {
					Cursor c = purchaseDb.queryPurchased("marineaquarium_standard");
					int count = c.getCount();
					c.close();
					// One or more PURCHASED rows for the standard product upgrade this lite
					// install to full and end the trial.
					if (count > 0) {
						liteTrial = false;
						debugOverride = false;
						isFullVersion = true;
						trialExpired = false;
					} else {
						// trialExpired is left as it is; isTrialExpired decides it later from the
						// install time.
						liteTrial = true;
						debugOverride = false;
					}
				}
				purchaseDb.close();
			}
		}
	}

	/**
	 * Each list is built only while it is still null, so repeated calls keep the existing lists
	 * and items. Each item is given appContext as it is at that moment, so the context must be set
	 * first. PurchaseItem keeps its context in a static field, so the last item built sets it for
	 * all of them.
	 */
	public static void loadItemLists() {
		int tier;
		if (standardItems == null) {
			tier = TIER_STANDARD;
			standardItems = new ArrayList<PurchaseItem>();
			standardItems.add(new PurchaseItem(appContext,
					"Blue Damsel",
					R.string.blue_damsel_title,
					"blue_damsel",
					R.drawable.blue_damsel,
					tier,
					1,
					"000000000000"));
			standardItems.add(new PurchaseItem(appContext,
					"Yellow Tang",
					R.string.yellow_tang_title,
					"yellow_tang",
					R.drawable.yellow_tang,
					tier,
					2,
					"000000000000"));
		}
		if (secondItems == null) {
			tier = TIER_SECOND;
			secondItems = new ArrayList<PurchaseItem>();
			secondItems.add(new PurchaseItem(appContext,
					"Regal Tang",
					R.string.regal_tang_title,
					"regal_tang",
					R.drawable.regal_tang,
					tier,
					3,
					"000000000000"));
			secondItems.add(new PurchaseItem(appContext,
					"Threadfin Butterfly",
					R.string.threadfin_butterfly_title,
					"threadfin_butterfly",
					R.drawable.threadfin_butterfly,
					tier,
					4,
					"000000000000"));
			secondItems.add(new PurchaseItem(appContext,
					"Three Stripe Damsel",
					R.string.three_stripe_title,
					"three_stripe_damsel",
					R.drawable.three_stripe_damsel,
					tier,
					5,
					"000000000000"));
			secondItems.add(new PurchaseItem(appContext,
					"Forceps Butterfly",
					R.string.forceps_butterfly_title,
					"forceps_butterfly",
					R.drawable.forceps_butterfly,
					tier,
					6,
					"000000000000"));
			secondItems.add(new PurchaseItem(appContext,
					"Koran Angel",
					R.string.koran_angel_title,
					"koran_angel",
					R.drawable.koran_angel,
					tier,
					7,
					"000000000000"));
			secondItems.add(new PurchaseItem(appContext,
					"Percula Clown",
					R.string.percula_clown_title,
					"percula_clown",
					R.drawable.percula_clown,
					tier,
					8,
					"000000000000"));
			secondItems.add(new PurchaseItem(appContext,
					"Royal Gramma",
					R.string.royal_gramma_title,
					"royal_gramma",
					R.drawable.royal_gramma,
					tier,
					1,
					"000000000000"));
			secondItems.add(new PurchaseItem(appContext,
					"Squarespot Anthias",
					R.string.squarespot_anthias_title,
					"squarespot_anthias",
					R.drawable.squarespot_anthias,
					tier,
					2,
					"000000000000"));
			secondItems.add(new PurchaseItem(appContext,
					"Purple Tang",
					R.string.purple_tang_title,
					"purple_tang",
					R.drawable.purple_tang,
					tier,
					9,
					"000000000000"));
			secondItems.add(new PurchaseItem(appContext,
					"Addis Butterfly",
					R.string.addis_butterfly_title,
					"addis_butterfly",
					R.drawable.addis_butterfly,
					tier,
					9,
					"000000000000"));
		}
		if (premiumItems == null) {
			tier = TIER_PREMIUM;
			premiumItems = new ArrayList<PurchaseItem>();
			premiumItems.add(new PurchaseItem(appContext,
					"Blue Ring Angel",
					R.string.blue_ring_angel_title,
					"blue_ring_angel",
					R.drawable.blue_ring_angel,
					tier,
					200,
					"000000060357"));
			premiumItems.add(new PurchaseItem(appContext,
					"Clearfin Lion",
					R.string.clearfin_lion_title,
					"clearfin_lion",
					R.drawable.clearfin_lion,
					tier,
					300,
					"000000060357"));
			premiumItems.add(new PurchaseItem(appContext,
					"Emperor Angel",
					R.string.emperor_angel_title,
					"emperor_angel",
					R.drawable.emperor_angel,
					tier,
					200,
					"000000060357"));
			premiumItems.add(new PurchaseItem(appContext,
					"Flame Angel",
					R.string.flame_angel_title,
					"flame_angel",
					R.drawable.flame_angel,
					tier,
					100,
					"000000060357"));
			premiumItems.add(new PurchaseItem(appContext,
					"French Angel",
					R.string.french_angel_title,
					"french_angel",
					R.drawable.french_angel,
					tier,
					100,
					"000000060357"));
			premiumItems.add(new PurchaseItem(appContext,
					"Lionfish",
					R.string.lionfish_title,
					"lionfish",
					R.drawable.lionfish,
					tier,
					300,
					"000000060357"));
			premiumItems.add(new PurchaseItem(appContext,
					"Longfin Bannerfish",
					R.string.longfin_bannerfish_title,
					"longfin_bannerfish",
					R.drawable.longfin_bannerfish,
					tier,
					100,
					"000000060357"));
			premiumItems.add(new PurchaseItem(appContext,
					"Redfin Butterfly",
					R.string.redfin_butterfly_title,
					"redfin_butterfly",
					R.drawable.redfin_butterfly,
					tier,
					100,
					"000000060357"));
			premiumItems.add(new PurchaseItem(appContext,
					"Regal Angel",
					R.string.regal_angel_title,
					"regal_angel",
					R.drawable.regal_angel,
					tier,
					200,
					"000000000000"));
			premiumItems.add(new PurchaseItem(appContext,
					"Rockbeauty Angel",
					R.string.rockbeauty_angel_title,
					"rockbeauty_angel",
					R.drawable.rockbeauty_angel,
					tier,
					100,
					"000000000000"));
			premiumItems.add(new PurchaseItem(appContext,
					"Powder Blue Tang",
					R.string.powder_blue_tang_title,
					"powder_blue_tang",
					R.drawable.powder_blue_tang,
					tier,
					100,
					"000000000000"));
			premiumItems.add(new PurchaseItem(appContext,
					"Achilles Tang",
					R.string.achilles_tang_title,
					"achilles_tang",
					R.drawable.achilles_tang,
					tier,
					100,
					"000000000000"));
			premiumItems.add(new PurchaseItem(appContext,
					"Clown Trigger",
					R.string.clowntrigger_title,
					"clowntrigger",
					R.drawable.clowntrigger,
					tier,
					300,
					"000000000000"));
			premiumItems.add(new PurchaseItem(appContext,
					"Copperbanded Butterfly",
					R.string.copperbanded_butterfly_title,
					"copperbanded_butterfly",
					R.drawable.copperbanded_butterfly,
					tier,
					100,
					"000000000000"));
			premiumItems.add(new PurchaseItem(appContext,
					"Picasso Trigger",
					R.string.picasso_trigger_title,
					"picasso_trigger",
					R.drawable.picasso_trigger,
					tier,
					300,
					"000000000000"));
			premiumItems.add(new PurchaseItem(appContext,
					"Queen Angel",
					R.string.queen_angel_title,
					"queen_angel",
					R.drawable.queen_angel,
					tier,
					100,
					"000000000000"));
			premiumItems.add(new PurchaseItem(appContext,
					"Starfish",
					R.string.starfish_title,
					"starfish",
					R.drawable.starfish,
					tier,
					200,
					"000000000000"));
			premiumItems.add(new PurchaseItem(appContext,
					"Moray Eel",
					R.string.moray_eel_title,
					"moray_eel",
					R.drawable.moray_eel,
					tier,
					200,
					"000000000000"));
		}
	}

	/**
	 * 86400000 ms is one day, so the trial lasts 172800000 ms. That product still fits in an int
	 * before it is widened to long.
	 */
	private static final long	TRIAL_LENGTH_MILIS	= 86400000 * 2;

	/**
	 * Checks whether two days have elapsed since the app install of the lite
	 * trial. When that happens, set the runtime indicator.
	 */
	public static boolean isTrialExpired(Context context) {
		// The checks run in this order. A non-trial install is never expired. An expired trial
		// stays expired. The debug override keeps the trial running. Only after these is the
		// install time read.
		if (!liteTrial)
			return false;
		else if (trialExpired)
			return true;
		else if (debugOverride)
			return false;
		
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(), 0);
			// The install time is the last-modified time, in milliseconds, of the installed APK
			// file.
			String file = applicationInfo.sourceDir;
			long install_time = new File(file).lastModified();
			long now = Calendar.getInstance().getTimeInMillis();
			// An install time that differs from the stored one is saved, and the trial-message
			// flag is reset so the message can be shown again.
			if (AquariumPrefs.getInstance().getInstallDatetime() != install_time) {
				AquariumPrefs.getInstance().setMessageTrialShowed(false);
				AquariumPrefs.getInstance().setInstallDatetime(install_time);
			}
			// Example: with an install time t, a check at t + 172800001 ms is just past the limit
			// and marks the trial expired, while a check at exactly t + 172800000 ms is not yet
			// expired.
			if (now - install_time > TRIAL_LENGTH_MILIS) {
				markTrialExpired(context);
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	private static void markTrialExpired(Context context) {
		trialExpired = true;
	}
	
	/**
	 * Compares the locale's language code with the stored "maLanguage". When nothing is stored
	 * yet, it returns false, so the first run never counts as a change.
	 */
	public static boolean hasLanguageChanged(Context context) {
		String currentLang = context.getResources().getConfiguration().locale.getLanguage();
		EncryptedSettingsFile efile = new EncryptedSettingsFile(context, null, null);
		String settingsLang = efile.getValue("maLanguage");
		return settingsLang != null && !settingsLang.equals(currentLang);
	}
	
	/**
	 * setValue gets false when the key is absent and true when an existing value is replaced. An
	 * unchanged language writes nothing.
	 */
	public static void saveLanguage(Context context) {
		String currentLang = context.getResources().getConfiguration().locale.getLanguage();
		EncryptedSettingsFile efile = new EncryptedSettingsFile(context, null, null);
		String settingsLang = efile.getValue("maLanguage");
		if (settingsLang == null)
			efile.setValue("maLanguage", currentLang, false);
		else if (!settingsLang.equals(currentLang))
			efile.setValue("maLanguage", currentLang, true);
	}
	
	/**
	 * With no stored flag, the file's presence decides the result. With a stored "1", the result
	 * is the opposite of the file's presence; with any other stored value it equals it. Since
	 * syncDebugFlag makes the stored value mirror the file, this returns true only when the file
	 * has appeared or disappeared since the last sync. Example: stored "0" and file present gives
	 * true; stored "1" and file present gives false.
	 */
	public static boolean isDebugFlagSet(Context context) {
		File dst = new File(Environment.getExternalStorageDirectory() + File.separator
				+ "acrodea_debug.txt");
		boolean fileFlag = dst.exists();
		EncryptedSettingsFile efile = new EncryptedSettingsFile(context, null, null);
		String settingsFlag = efile.getValue("isdebug");
		if (settingsFlag == null) {
			return fileFlag;
		} else {
			return settingsFlag.equals("1") ? !fileFlag : fileFlag;
		}
	}
	
	/**
	 * Makes the stored "isdebug" value mirror whether the debug file exists ("1" or "0"). It
	 * writes only when the value is missing or differs.
	 */
	public static void syncDebugFlag(Context context) {
		File dst = new File(Environment.getExternalStorageDirectory() + File.separator
				+ "acrodea_debug.txt");
		boolean fileFlag = dst.exists();
		EncryptedSettingsFile efile = new EncryptedSettingsFile(context, null, null);
		String settingsFlag = efile.getValue("isdebug");
		if (settingsFlag == null) {
			if (fileFlag) {
				efile.setValue("isdebug", "1", false);
			} else {
				efile.setValue("isdebug", "0", false);
			}
		} else {
			if (settingsFlag.equals("1")) {
				if (!fileFlag) {
					efile.setValue("isdebug", "0", true);
				}
			} else {
				if (fileFlag) {
					efile.setValue("isdebug", "1", true);
				}
			}
		}
	}
	
	/**
	 * Compares the running versionCode, as a decimal string, with the stored "maVersion" and logs
	 * both. A missing stored value counts as a change, and any exception reports no change.
	 */
	public static boolean hasVersionChanged(Context context) {
		try {
			String playing_version = Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			EncryptedSettingsFile efile = new EncryptedSettingsFile(context, null, null);
			String settings_version = efile.getValue("maVersion");
			Log.w("checkVersion", "version = " + playing_version + " maVersion = " + settings_version);
			return settings_version == null || settings_version.compareTo(playing_version) != 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Always writes the current versionCode, passing false only when no value was stored before. A
	 * failure is only printed.
	 */
	public static void saveVersion(Context context) {
		try {
			String playing_version = Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			EncryptedSettingsFile efile = new EncryptedSettingsFile(context, null, null);
			String settings_version = efile.getValue("maVersion");
			if (settings_version == null) {
				efile.setValue("maVersion", playing_version, false);
			} else {
				efile.setValue("maVersion", playing_version, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
