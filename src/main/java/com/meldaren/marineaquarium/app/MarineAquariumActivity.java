/*
 * Hosts the aquarium view full screen and wires up its touch, menu and key handling, the mode,
 * trial, exit and locale dialogs, and push-notification registration. onCreate applies the
 * package-specific purchase state before the view is built. onResume registers the broadcast
 * receivers once and restarts the wake lock and view, and onDestroy releases receivers, billing
 * and the view unless the finishing flag is set. collectDeviceInfo fills the device-info fields
 * that registerPush reads into its query string, so it has to run first. Purchase and trial flags
 * live in static fields of PurchaseManager2, which this class reads and sometimes overwrites.
 * Server calls run on ApiRequestThread and report back through ApiCallback.
 */
package com.meldaren.marineaquarium.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.payment.ui.PurchaseHelper;
import com.meldaren.marineaquarium.GcmIntentService;
import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;
import com.meldaren.marineaquarium.app.preferences.PreferencesActivity;
import com.meldaren.marineaquarium.app.preferences.WakeLockManager;
import com.meldaren.marineaquarium.gcm.PurchaseAwareGcmService;
import com.meldaren.marineaquarium.purchase.BillingConnection;
import com.meldaren.marineaquarium.purchase.PurchaseActivity;
import com.meldaren.marineaquarium.purchase.PurchaseConnections;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseItem;
import com.meldaren.marineaquarium.purchase.PurchaseManager;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.network.ConnectivityReceiver;
import com.meldaren.marineaquarium.push.PushReceiver;
import com.meldaren.marineaquarium.view.AquariumView;
import com.meldaren.marineaquarium.environment.EnvironmentMonitor;
import com.meldaren.marineaquarium.ui.SystemUiHider;
import com.push.client.PushService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Main activity of the Marine Aquarium app. It hosts the AquariumView.
 */
public class MarineAquariumActivity extends LocalizedActivity {

	public static final String TAG = MarineAquariumActivity.class.getSimpleName();

	public static boolean debugEnabled = false;

	/**
	 * Weak references to activities added by registerActivity; finish() finishes each one still
	 * alive and then empties the list, with the list itself as the lock.
	 */
	private static ArrayList activityList = new ArrayList();

	/**
	 * Registers an activity so that it is finished together with this activity.
	 *
	 * @param activity
	 * 	Activity to register.
	 */
	public static void registerActivity(Activity activity) {
		synchronized (activityList) {
			if (activityList.indexOf(activity) == -1) {
				// A weak reference, so the list does not keep a finished activity from being
				// garbage collected.
				activityList.add(new WeakReference(activity));
			}
		}
	}

	/**
	 * This field and the others down to wallpaperInfo are filled by collectDeviceInfo and read by
	 * registerPush; they stay null until the first collection.
	 */
	private PackageInfo packageInfo;
	private String versionCode;
	private TelephonyManager telephonyManager;
	private String deviceId;
	private String subscriberId;
	private String country;
	private String language;
	private String installDate;
	private String purchaseKind;
	private String premiumPurchaseInfo;
	private String stdPurchaseDate;
	private String deviceModel;
	private String livewallPaper;
	private String mode;
	/**
	 * Empty means no push token has been received yet; refreshRegistration checks for this before
	 * re-sending, and registerPush replaces it.
	 */
	private String registrationId = "";
	private WallpaperManager wallpaperManager;
	private WallpaperInfo wallpaperInfo;

	final Handler handler=new ApiResponseHandler(this);

	/**
	 * Helper method to convert a millisecond value into a formatted date time string
	 * of the form yyyy-MM-dd'T'HH:mm:ssz.
	 *
	 * @param timeMs
	 * 	the time to format
	 *
	 * @return the formatted date string with the 'GMT' designation removed, or an
	 * 	empty string for -1.
	 */
	private static String formatDate(long timeMs) {
		// -1 is the only "no time" value; any other value, including 0, is formatted.
		if (timeMs != -1) {
			// No locale or zone is passed, so the device's default locale and time zone are used.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
			String retVal = sdf.format(timeMs);
			// For a zone that the z pattern prints as GMT+09:00, the result ends in +09:00; a zone
			// printed by name keeps its name.
			retVal = retVal.replaceAll("GMT", "");
			return retVal;
		} else {
			return "";
		}

	}
	/**
	 * Sends a request to the push server on a separate thread.
	 *
	 * @param url
	 * 	Full url of the request
	 * @param hitType
	 * 	Type of event (regist or cv)
	 */
	private void sendRequest(String url, String hitType) {

		// Each call starts a new thread; nothing here limits how many run at once or orders their
		// responses.
		ApiCallback callback = new ApiCallback(this, hitType);
		ApiRequestThread request = new ApiRequestThread(this, url, callback);
		request.start();

	}

	private int promptIntervalMs = 3000;

	private PushService pushService = null;

	private PurchaseHelper sdkTracker = null;

	private int retryCount = 0;

	/**
	 * When set, onPause, onStop and onBackPressed skip their work, and onDestroy only clears the
	 * flag instead of releasing resources.
	 */
	private boolean finishing = false;

	boolean showDebugOverlay = false;

	boolean dismissed = false;

	boolean devModeReady = false;

	/**
	 * Main view for this activity.
	 */
	AquariumView aquariumView;

	/**
	 * The mode selection dialog.
	 */
	AlertDialog modeDialog;

	/**
	 * The dialog box that pops up when a user tries to 'back' out of this activity.
	 */
	private AlertDialog exitDialog;

	/**
	 * This is a list of locales that are available and selectable through
	 * a simple pop-up menu.
	 */
	ArrayList locales;

	/**
	 * Created in onCreate over the aquarium view; onResume makes it listen for UI changes, and
	 * onDestroy cancels any scheduled hide.
	 */
	SystemUiHider systemUiHider;

	/**
	 * Touch tracking state.
	 */
	float firstStartX;
	/**
	 * resetTouchState sets all four start coordinates to -1 and touchStartTime to 0; isSwipeDown
	 * and isQuickFlick compare later positions against these values.
	 */
	float secondStartX;
	float secondStartY;
	float firstStartY;
	float secondCurrentY;
	/**
	 * Stored in System.currentTimeMillis terms, because isQuickFlick subtracts it from the current
	 * time; 0 makes any flick test fail on time.
	 */
	long touchStartTime;

	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so the expired-trial dialog is not
	 * shown again after a recreation such as a rotation.
	 */
	private boolean trialMessageShown = false;

	/**
	 * Receiver for push registration and message broadcasts.
	 */
	public PushReceiver messageReceiver;

	/**
	 * Returned by purchaseService.bind in onCreate and handed to PurchaseConnections.unbind in
	 * onDestroy.
	 */
	private BillingConnection billingConnection;

	private PurchaseManager purchaseService;

	/**
	 * Registered together with the push receiver in registerMessageReceiver and unregistered in
	 * onDestroy.
	 */
	private ConnectivityReceiver connectivityReceiver;

	/**
	 * Set when settings are opened from a notification action; onPause clears it.
	 */
	boolean settingsOpened = false;



	/**
	 * Checks the given touch coordinates against the tracked touch state.
	 *
	 * @return true
	 * 	If the touch matches.
	 */
	final boolean isSwipeDown(float x1, float y1, float x2, float y2) {

		boolean flag=false;

		// Screen y grows downward, so this holds when the first point ended strictly below its
		// start and the second ended at or below its start; with reset starts of -1, any y of 0 or
		// more passes.
		if (firstStartY-y1 < 0 && secondStartY-y2 <= 0) {
			// Each point may drift sideways by up to a fifth of the screen width, using integer
			// division; on a 1080-pixel-wide display that is 216 pixels.
			int tolerance = getResources().getDisplayMetrics().widthPixels;
			tolerance = tolerance / 5;
			if(Math.abs(firstStartX-x1) <= tolerance && Math.abs(secondStartX-x2) <= tolerance) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Never ignores a touch.
	 *
	 * @return false
	 */
	final boolean shouldIgnoreTouch(float endX, float endY) {
		return false;
	}

	/**
	 * Returns true if the touch moved at least a third of the screen height
	 * within 500 ms.
	 * @param endX
	 * @param endY
	 * @return boolean
	 */
	final boolean isQuickFlick(float endX, float endY) {

		// A third of the height, by integer division: on a 1920-pixel-high display both points
		// must travel at least 640 pixels.
		int swipeLength = getResources().getDisplayMetrics().heightPixels;

		swipeLength = swipeLength / 3;

		// Distance is measured in either vertical direction. The first point goes from firstStartY
		// to endY and the second from secondStartY to secondCurrentY; endX is not used.
		if (Math.abs(firstStartY - endY) < swipeLength
				|| Math.abs(secondStartY - secondCurrentY) < swipeLength)
			return false;

		long diffTime = System.currentTimeMillis() - touchStartTime;

		// Moves slower than 500 ms since touchStartTime do not count as a flick.
		if (diffTime > 500) {
			return false;
		}

		return true;
	}

	/**
	 * Returns the display names of the selectable locales.
	 *
	 * @return localenames
	 * 	Array of locale names that we make available.
	 */
	private String[] localeNames() {
		// Names are produced in list order, so an item's position in the dialog equals its index
		// in locales; each name is shown in the device's current language.
		String[] localeNames = new String[locales.size()];
		for (int i = 0; i < locales.size(); i++) {
			localeNames[i] = ((Locale)locales.get(i)).getDisplayLanguage();
		}
		return localeNames;
	}

	/**
	 * Shows the locale selection dialog.
	 */
	private void showLocaleDialog() {
		// Built lazily on first use with four entries and reused by later calls.
		if (locales == null) {
			locales = new ArrayList();
			locales.add(Locale.ENGLISH);
			locales.add(Locale.GERMAN);
			locales.add(new Locale("pt"));
			locales.add(new Locale("es"));

		}
		AlertDialog.Builder languageDialog = new AlertDialog.Builder(this);

        languageDialog.setTitle("Set Locale");
        languageDialog.setItems(localeNames(), new LanguageSelectListener(this));

        languageDialog.show();
	}

	final void resetTouchState() {
		// -1 marks "no touch in progress", and touchStartTime 0 marks no start time.
		secondStartY = secondStartX = firstStartY = firstStartX = -1;
		touchStartTime = 0;
	}

	/**
	 * sendShieldHomeKey
	 */
	private void sendShieldHomeKey() {
		// Carries this process id as the "pid" extra; it is sent on a screensaver launch from
		// onStart and applyPackageMode.
		Intent intent = new Intent("com.coship.action.SHIELD_HOME_KEY");
		intent.putExtra("pid", Process.myPid());
		sendBroadcast(intent);
	}

	/**
	 * sendRespondHomeKey
	 */
	private void sendRespondHomeKey() {
		// The counterpart broadcast, sent from onStop and onDestroy for the screensaver package
		// variant.
		Intent intent = new Intent("com.coship.action.RESPON_HOME_KEY");
		sendBroadcast(intent);
	}

	/**
	 * Displays termination confirmation dialog when the back button is pressed.
	 */
	private void showExitDialog() {
		// Created once and reused, so later back presses show the same dialog.
		if (exitDialog == null) {
			exitDialog = DialogFactory.createMessageDialog(
					this,
					R.string.exit_dialog_text,
					new ExitListener(this),
					new ResumeFadeListener(this));
		}
		exitDialog.show();
		// Shrinks the aquarium view to 90% behind the dialog.
		aquariumView.scaleTo(0.9f, 300);
	}

	/**
	 * Starts the task that leads to the trial dialog.
	 */
	final void showTrialDialog() {
		new PriceFetchTask(this).execute();
	}

	/**
	 * Method to display the mode selection dialog
	 *
	 */
	final void showModeDialog() {
		// Read once up front because both the build branch and the reuse branch disable the
		// settings button when the trial has expired.
		boolean expired = PurchaseManager2.isTrialExpired(this);
		// The dialog is built only once; later calls just update the existing views, so a change
		// to the first branch's setup may need a matching change in the else branch.
		if (modeDialog == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.evaluation_popupview, null);
			if (PurchaseManager2.liteTrial) {
				TextView promo = (TextView)layout.findViewById(R.id.promotion_buy);
				promo.setVisibility(View.VISIBLE);
				promo.setText(R.string.promotion_for_free);
			} else if (PurchaseManager2.debugOverride) {
				((TextView)layout.findViewById(R.id.subtitle)).setText(R.string.purchase_sub_title_std);
			}
			AlertDialog.Builder modeDialogBuilder = new AlertDialog.Builder(this);
			modeDialogBuilder.setView(layout);
			modeDialogBuilder.setOnCancelListener(new CancelDialogListener(this));
	        Button b = (Button)layout.findViewById(R.id.btn_mode_app);
	        b.setMinimumHeight(0);
	        b.setMinHeight(0);
	        ViewGroup.LayoutParams lp = b.getLayoutParams();
	        // Cuts the height by a fifth with integer division: 100 becomes 80, while WRAP_CONTENT
	        // (-2) and MATCH_PARENT (-1) stay unchanged because -2/5 and -1/5 are 0.
	        lp.height = lp.height - (lp.height/5);
	        b.setLayoutParams(lp);
	        b.setVisibility(View.VISIBLE);
	        b.setOnClickListener(new DismissPopupListener(this));
	        b = (Button)layout.findViewById(R.id.btn_mode_set);
	        b.setOnClickListener(new PreferencesButtonListener(this));
	        if (expired) {
	        	b.setEnabled(false);
	        }
	        b = (Button)layout.findViewById(R.id.btn_mode_wall);
	        b.setOnClickListener(new WallpaperChooserListener(this));
	        // The buy button is shown only in lite-trial or debug-override mode, and its label
	        // includes the store name when one is set.
	        if (PurchaseManager2.liteTrial || PurchaseManager2.debugOverride) {
		        b = (Button)layout.findViewById(R.id.btn_mode_buy);
		        if (PurchaseManager2.storeName != null) {
		        	b.setText(getResources().getString(R.string.buy_app) +
		        			" (" + getResources().getString(R.string.buy_for_just) +
		        			" " + PurchaseManager2.storeName + ")");
		        } else {
		        	b.setText(getResources().getString(R.string.buy_pro_now));
		        }
		        b.setOnClickListener(new ModeBuyClickListener(this));
		        lp = b.getLayoutParams();
		        lp.height = lp.height - (lp.height/5);
		        b.setLayoutParams(lp);
		        b.setVisibility(View.VISIBLE);
	        }

			modeDialog = modeDialogBuilder.create();
			modeDialog.setCanceledOnTouchOutside(true);
			modeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogScaleAnimation;
			modeDialog.setOnDismissListener(new DismissFadeListener(this));
		} else {
			// In the reuse branch, the settings button is enabled again only under debugOverride.
			if (expired) {
				((Button)modeDialog.findViewById(R.id.btn_mode_set)).setEnabled(false);
			}
			if (PurchaseManager2.liteTrial) {
				((TextView)modeDialog.findViewById(R.id.subtitle)).setText(R.string.pop_mode_title);
				TextView promo = (TextView)modeDialog.findViewById(R.id.promotion_buy);
				promo.setText(R.string.promotion_for_free);
				promo.setVisibility(View.VISIBLE);
			} else if (PurchaseManager2.debugOverride) {
				((TextView)modeDialog.findViewById(R.id.promotion_buy)).setVisibility(View.GONE);
				((TextView)modeDialog.findViewById(R.id.subtitle)).setText(R.string.purchase_sub_title_std);
				((Button)modeDialog.findViewById(R.id.btn_mode_set)).setEnabled(true);
			}
		}
		modeDialog.show();
		// The width is applied after show() by copying and then re-setting the window attributes.
		WindowManager.LayoutParams dlgLayout = new WindowManager.LayoutParams();
		dlgLayout.copyFrom(modeDialog.getWindow().getAttributes());
		int width = Math.min(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		// Uses the shorter screen side minus 40 pixels, so the width is the same in both
		// orientations: 1040 on a 1080x1920 display.
		dlgLayout.width = width - 40;
		modeDialog.getWindow().setAttributes(dlgLayout);
		aquariumView.scaleTo(0.9f, 300);
	}

	/**
	 * hasSyncedPurchases
	 * @return boolean
	 */
	private boolean hasSyncedPurchases() {
		// True when the "synceddb" query returns at least one row; the cursor and database are
		// closed before returning.
		boolean status = false;
		PurchaseDatabase db = new PurchaseDatabase(this);
		Cursor dbItems = db.queryPurchased("synceddb");
		if (dbItems.getCount() > 0) {
			status = true;
		}
		dbItems.close();
		db.close();
		return status;
	}

	/**
	 * onPurchaseSyncSkipped
	 */
	private void onPurchaseSyncSkipped() {
	}

	/**
	 * registerMessageReceiver
	 */
	private void registerMessageReceiver() {
		// onResume calls this on every resume, but the null check makes it run once per activity
		// lifetime; onDestroy unregisters both receivers.
		if (messageReceiver == null) {
			messageReceiver = new PushReceiver();
			IntentFilter filter = new IntentFilter();
			// Action names are prefixed with this app's package name, so only broadcasts using
			// this package's prefix and one of these suffixes are received.
			filter.addAction(getApplicationInfo().packageName + ".registed");
			filter.addAction(getApplicationInfo().packageName + ".unregisted");
			filter.addAction(getApplicationInfo().packageName + ".message");
			registerReceiver(messageReceiver, filter);
			connectivityReceiver = new ConnectivityReceiver(this);
			registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			// Device info is collected here, before registration starts, so the fields
			// registerPush reads are already filled.
			collectDeviceInfo();
			com.c.b.a.c.a(this, "YOUR_SENDER_ID");
		}
	}

	/**
     * Collects the device info sent with the push registration.
     */
    private void collectDeviceInfo() {
		try {
			packageInfo = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Reads packageInfo, which is only filled when the lookup above succeeded.
		versionCode = Integer.toString(packageInfo.versionCode);

		try {
			// URL-encoded because it goes straight into the registration query; a suffix such as
			// +09:00 becomes %2B09%3A00.
			installDate = URLEncoder.encode(
					formatDate(packageInfo.firstInstallTime), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Telephony identifiers can be null, for example on a device without a SIM; registerPush
		// then appends the text null.
		deviceId = telephonyManager.getDeviceId();
		subscriberId = telephonyManager.getSubscriberId();

		// Read from the current configuration each time, so refreshRegistration picks up a locale
		// change.
		country = getResources().getConfiguration().locale.getCountry();
		language = getResources().getConfiguration().locale.getLanguage();

		try {
			stdPurchaseDate = URLEncoder
			.encode(formatDate(PurchaseActivity.getPurchaseTime(this)),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Premium for the full version; otherwise Std under debugOverride and Lite in all other
		// cases.
		if (PurchaseManager2.isFullVersion) {
			mode = "Premium";
		} else {
			mode = (!PurchaseManager2.debugOverride) ? "Lite" : "Std";

		}

		// Only spaces are removed, because the model is placed into the query without encoding.
		deviceModel = Build.MODEL.replaceAll(" ", "");

		wallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
		wallpaperInfo = wallpaperManager.getWallpaperInfo();

		livewallPaper = "false";
		purchaseKind = getPurchaseKind();

		// Set to "true" only when the active live wallpaper's service belongs to this app's
		// package.
		if (wallpaperInfo != null
				&& wallpaperInfo.getServiceInfo().packageName
						.equals(packageInfo.packageName)) {
			livewallPaper = "true";
		}
		PurchaseDatabase db = new PurchaseDatabase(this);
		Cursor dbItems = db.queryAllPurchased();
		premiumPurchaseInfo = "";
		// Column 2 of each purchased row is the product id. Ids found in premiumItems are appended
		// with a trailing semicolon, so two premium products give "a;b;" and a product bought
		// twice appears twice.
		if (dbItems != null && dbItems.getCount() > 0) {
			dbItems.move(-1);
			while (dbItems.moveToNext()) {
				String product_id = dbItems.getString(2);
				if (PurchaseManager2.findItem(product_id) != null) {

					for (int i = 0; i < PurchaseManager2.premiumItems.size();i++) {
						if (((PurchaseItem)PurchaseManager2.premiumItems.get(i)).getProductId().equals(product_id)) {
							premiumPurchaseInfo += product_id + ";";
							break;
						}
					}
				}
			}
		}
		if (dbItems != null) {
			dbItems.close();
		}
		db.close();
    }


    /**
     * Market name sent with the push registration; always empty.
     */
    private String getPurchaseKind() {
    	return "";
    }

	/**
     * Notifies the push server that the notification was opened.
     */
    final void notifyServer() {
    	// The notification id comes from one of two services, depending on which package this
    	// build runs as; registrationId may still be empty here.
    	String notificationId = (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium") ?
    			GcmIntentService.getNotificationId()
        		: 	PurchaseAwareGcmService.getNotificationId());
    	String apiUrl = "https://fish-push.example/api/cv.php";
    	String query = "?registration_id=" + this.registrationId + "&notification_id=" + notificationId
    			+ "&type=notify";
       	sendRequest(apiUrl + query, "cv");
    }

    /**
     * Returns the debug flag.
     *
     * @return 1 if the debug file exists on external storage, otherwise 0
     */
    private int getDebugFlag() {
    	// 1 when the named file exists at the external storage root, otherwise 0; the value is
    	// sent as is_debug.
    	int flag=0;
    	String debugFilePath = Environment.getExternalStorageDirectory() + File.separator + "acrodea_debug.txt";
    	File debugFile = new File(debugFilePath);
    	if (debugFile.exists()) {
    		flag=1;
    	}
    	return flag;
    }
 
    /**
     * Applies the settings for the fisi and cablecloud packages, including
     * the screen saver mode.
     */
    private void applyPackageMode() {
    	// Applies only to the two alternate package ids; the standard package goes straight to
    	// initPurchaseState.
    	if (getApplicationInfo().packageName.equals("com.acrodea.fisi") || getApplicationInfo().packageName.equals("com.meldaren.marineaquarium.cablecloud")) {
	    	Intent intent = getIntent();
			// Read before the database names are switched below, so the setting comes from the
			// default preferences database.
			boolean useAsScreensaver = AquariumPrefs.getInstance().getScreensaverSettings(this);
	    	if (intent.getAction().equals("com.cablecloud.screensaver.show")) {
	    		PurchaseManager2.upgradePending = false;
				if (!useAsScreensaver)
				{
		            // When not chosen as the screensaver, a screensaver launch switches to
		            // separate preference and purchase databases, so its settings and purchases
		            // are kept apart from the normal ones.
		            AquariumPrefs.DATABASE_NAME = "maprefs_ss.db";
		            AquariumPrefs.DATABASE_TABLE = "maprefs_ss";
		            PurchaseDatabase.TABLE_NAME = "purchased_ss";
		            PurchaseDatabase.DATABASE_NAME = "purchase_ss.db";

		        }
	    		sendShieldHomeKey();
	    	}
			// These two packages are always treated as the full version.
			PurchaseManager2.isFullVersion = true;
			PurchaseManager2.liteTrial = false;
			PurchaseManager2.debugOverride = false;
			PurchaseManager2.trialExpired = false;
    	}
    	// Runs after the screensaver switch, so that a screensaver launch gets its preset.
    	PurchaseManager2.initPurchaseState(this);
    }

    /**
     * Sends the registration token and device info to the push server.
     *
     * @param token
     * 	Token
     */
    public void registerPush(String token) {

		// Stored first, so that notifyServer and refreshRegistration can reuse the token later.
		registrationId=token;
		String apiUrl = "https://fish-push.example/api/regist.php";
		// purchaseKind is sent as both market and purchase_kind, and getPurchaseKind always
		// returns empty. installDate and stdPurchaseDate were already encoded in
		// collectDeviceInfo, and other values go in raw.
		String query = "?registration_id="	+ registrationId
						+ "&version_code=" + versionCode
						+ "&is_debug=" + getDebugFlag()
						+ "&retry_count=0"
						+ "&imsi=" + subscriberId
						+ "&imei=" + deviceId
						+ "&country=" + country
						+ "&language=" + language
						+ "&install_date=" + installDate
						+ "&market=" + purchaseKind
						+ "&purchase_kind=" + purchaseKind
						+ "&premiumfish_purchase_info=" + URLEncoder.encode(premiumPurchaseInfo)
						+ "&mode=" + mode
						+ "&model=" + deviceModel
						+ "&stdmode_purchase_date=" + stdPurchaseDate
						+ "&livewall_paper=" + livewallPaper;

		// The single-argument URLEncoder.encode above uses the platform default charset.
		Log.w("registPush registPush : ", "registPush");

		sendRequest(apiUrl + query, "regist");
    }

    /**
     * Applies action chosen by user.
     *
     * @param action
     * 	Action to apply.
     */
    public void handleNotification(String action) {
    	// With no message text, the action runs directly: the server is notified and the purchase
    	// or settings screen opens. Any other action only notifies the server.
    	if (((getApplicationInfo().packageName.equals("com.meldaren.marineaquarium") ?
    			GcmIntentService.getMessage()
        		: 	PurchaseAwareGcmService.getMessage())) == null) {

			notifyServer();
		 	if (action.equals(getResources().getString(R.string.gcm_action_std))
					|| action.equals(getResources().getString(
							R.string.gcm_action_premium))) {
				Intent intent = new Intent();
				intent.setClass(this, PurchaseActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}  else if (action.equals(getResources().getString(
					R.string.gcm_action_setting))) {
				Intent intent = new Intent();
				intent.setClass(this, PreferencesActivity.class);
				intent.putExtra("onApp", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				// Restores the view to full scale before settings cover it, and marks that
				// settings were opened.
				aquariumView.scaleTo(1.0f, 0);
				settingsOpened = true;
			}
		} else {

			// With message text, a dialog shows it instead; the positive button depends on the
			// action, and the server is not notified here.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle(R.string.noti_popup_title);

			String message = (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium") ?
					GcmIntentService.getMessage()
		    		: 	PurchaseAwareGcmService.getMessage());
			alert.setMessage(message);

			if (action.equals(getResources().getString(
					R.string.gcm_action_setting))) {
				alert.setPositiveButton(R.string.prefs_title,
						new OpenPreferencesListener(this));
			} else {
				alert.setPositiveButton(R.string.noti_popup_yes,
						new PurchaseClickListener(this, action));
			}
			alert.setNegativeButton(R.string.noti_popup_no,
					new DismissDialogListener(this));
			alert.show();
		}
    }

    /**
     * Returns true if the mobile or wifi connection is active, otherwise false is returned.
     *
     * @return true
     * 	If the connection is active, otherwise false.
     */
    public boolean isNetworkAvailable() {
    		ConnectivityManager connectivityManager = (ConnectivityManager)
    				 getSystemService(CONNECTIVITY_SERVICE);
    		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
    				ConnectivityManager.TYPE_MOBILE);
    		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo
    		(ConnectivityManager.TYPE_WIFI);
    		// Only the mobile and Wi-Fi connection types are checked, so any other connected
    		// network reports false.
    		return (mobileInfo != null && mobileInfo.isConnected()) ||
    		(wifiInfo != null && wifiInfo.isConnected());
    }

    /**
     * Collects the device info again and resends the registration to the
     * push server.
     */
    public void refreshRegistration() {
		// Collected again so that the re-sent registration carries the current locale, mode and
		// purchases.
		collectDeviceInfo();
		// The registration is resent only once a token exists; the PurchaseManager2 saves below
		// run regardless.
		if (!registrationId.equals("")) {
			registerPush(registrationId);
		}
		PurchaseManager2.saveLanguage(this);
		PurchaseManager2.syncDebugFlag(this);
        PurchaseManager2.saveVersion(this);
    }

    /**
     * Reloads the preferences into the aquarium view and restarts it.
     */
    public void resetView() {
    	aquariumView.updatePrefs();
        if(aquariumView != null) {
			// Pausing and then resuming restarts the view with the reloaded preferences.
			aquariumView.onPause();
			aquariumView.onResume();
        }
    }

    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {

    	/**
    	 * Only the cablecloud version intercepts these keys.
    	 */
		if (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium.cablecloud")
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			// For the screensaver package, a back or TV key press with no upgrade pending is
			// replaced by a broadcast and consumed. With an upgrade pending, or on key up, the
			// event falls through to super.
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_TV:
					if (!PurchaseManager2.upgradePending) {
						Intent intent = new Intent("com.coship.timecontrol.process");
						sendBroadcast(intent);
						return true;
					}
			}
		}

		return super.dispatchKeyEvent(event);

    }

    /**
     * Cycles through the wireframe modes.
     */
    public void cycleWireFrame() {
    	// Cycles through the values 0, 1 and 2: from 2, (2+1)%3 wraps to 0.
    	AquariumPrefs.getInstance().setWireFrame((AquariumPrefs.getInstance().getWireFrame() + 1) % 3);
    	aquariumView.updatePrefs();
    	FrameLayout layout = (FrameLayout)findViewById(R.id.mainView);
    	// The view is removed and added again after the prefs change; the removal detaches it from
    	// the prefs' observers, so it is attached to them again.
    	layout.removeAllViews();
    	layout.addView(aquariumView);
    	AquariumPrefs.getInstance().Attach(aquariumView);

    }

    /**
     * Toggles dev mode.
     */
    public void toggleDevMode() {
    	AquariumPrefs.getInstance().setDevMode(
    			!AquariumPrefs.getInstance().getDevMode());
    	aquariumView.updatePrefs();
    }

    @Override
    public void finish() {
    	// Finishes each registered activity still alive before finishing itself; clearing the list
    	// means a second finish does not repeat this.
    	synchronized (activityList) {
    		for (WeakReference wr : (ArrayList<WeakReference>)activityList) {
    			if (wr.get() != null)
    				((Activity)wr.get()).finish();
    		}
    		activityList.clear();
    	}
    	super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// In a non-full version, the trial dialog is shown on the first attach ever (the flag is
		// persisted) or once per activity instance after the trial has expired.
		if (!PurchaseManager2.isFullVersion) {
			if (AquariumPrefs.getInstance().getMessageTrialShowed() == false ||
					(PurchaseManager2.trialExpired && !trialMessageShown)) {
				showTrialDialog();
				trialMessageShown = true;
				if (AquariumPrefs.getInstance().getMessageTrialShowed() == false) {
					AquariumPrefs.getInstance().setMessageTrialShowed(true);
				}
			}
		}
	}

    @Override
    public void onBackPressed() {
    	// Back never closes the activity directly; it shows the exit confirmation instead.
    	if (!finishing) {
    		showExitDialog();
    	}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key matches the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
        	trialMessageShown = savedInstanceState.getBoolean("LimitedVersionMessageShowed");
        }

        setContentView(R.layout.main);

        // Runs before the view is created, so any database name switch and forced full-version
        // flags are already in effect when the view is built.
        applyPackageMode();

        WakeLockManager.getInstance().attach(this);

        FrameLayout layout = (FrameLayout) findViewById(R.id.mainView);

        // Create aquarium view
        aquariumView = new AquariumView(this);

        resetTouchState();

        aquariumView.setOnTouchListener(new AquariumTouchListener(this));

		if (!hasSyncedPurchases()) {
			onPurchaseSyncSkipped();
		}

		PurchaseManager2.initPurchaseState(this);
 		aquariumView.setOnClickListener(new MenuClickListener(this));

 		 layout.addView(aquariumView);

 		 ((Button)findViewById(R.id.setting_btn)).setOnClickListener(new ShowMenuListener(this));

		// The result is kept in a static field, and the locale dialog appears only when the
		// language has changed.
		PurchaseManager2.hasChanged = PurchaseManager2.hasLanguageChanged(this);
		if (PurchaseManager2.hasChanged) {
			showLocaleDialog();
		}

		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    systemUiHider = new SystemUiHider(aquariumView);

	    // A static reference to this activity, shared through PurchaseManager2.
	    PurchaseManager2.currentActivity = this;
		PurchaseManager2.observer = new EnvironmentMonitor(this);

		purchaseService = new PurchaseManager();
		// The returned connection is kept so onDestroy can unbind it.
		billingConnection = purchaseService.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is stopped on every destroy, even when only the finishing flag is cleared.
        PurchaseManager2.observer.stopAll();
        if (finishing) {
        	finishing = false;
        } else {
        	if (systemUiHider != null) {
        		systemUiHider.cancelScheduledHide();
        	}

        	if (messageReceiver != null) {
        		PushReceiver.clearInstance();
				unregisterReceiver(messageReceiver);
        	}
            // Nulled after destroy; onPause and onResume check for null before using it.
            aquariumView.destroy();
            aquariumView = null;
            AquariumPrefs.getInstance().deInit();
            if (billingConnection != null) {
            	PurchaseConnections.unbind(billingConnection);
            	billingConnection = null;
            }
            if (purchaseService != null) {
            	purchaseService.shutdown();
            	purchaseService.stopSelf();
            	purchaseService = null;
            }
            if (pushService !=null) {
            	pushService.stop();
            }
            if (connectivityReceiver != null) {
            	unregisterReceiver(connectivityReceiver);
            	connectivityReceiver = null;
            }

        	if (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium.cablecloud")) {
        		sendRespondHomeKey();
        	}

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// For the screensaver package, volume keys pass through unchanged. With no upgrade
    	// pending, any other key triggers the broadcast and is consumed; with one pending, Menu
    	// opens settings and the key still reaches super.
    	if (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium.cablecloud")) {
    		switch (keyCode)
    		{
    		case KeyEvent.KEYCODE_VOLUME_DOWN:
    		case KeyEvent.KEYCODE_VOLUME_UP:
    		case KeyEvent.KEYCODE_VOLUME_MUTE:
    			break;
    		default:
				if (PurchaseManager2.upgradePending) {
					if (keyCode == KeyEvent.KEYCODE_MENU) {
						Intent intent = new Intent();
						intent.setClass(this, PreferencesActivity.class);
						intent.putExtra("onApp", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent("com.coship.timecontrol.process");
					sendBroadcast(intent);
					return true;
				}
    		}
        } else {
        	// In other packages, Menu opens settings for the full version or under debugOverride
        	// and shows the trial dialog otherwise; every key then still goes to super.
        	if (keyCode == KeyEvent.KEYCODE_MENU) {
            	if (PurchaseManager2.isFullVersion || PurchaseManager2.debugOverride) {
            		Intent intent = new Intent();
    				intent.setClass(this, PreferencesActivity.class);
    				intent.putExtra("onApp", true);
    				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    				startActivity(intent);
            	}  else {
        			showTrialDialog();
        		}
        	}
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Only an intent with an action replaces the current one, so getAction in onResume and
    	// onStart sees the new action while an action-less intent keeps the old one.
    	if (intent.getAction() != null) {
    		setIntent(intent);
    	}
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!finishing) {
        	if (settingsOpened) {
        		settingsOpened = false;
        	}
            // The wake lock and view are stopped only when not finishing; onResume starts them
            // again.
            WakeLockManager.getInstance().stop();
            if (aquariumView != null) {
            	aquariumView.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String action = getIntent().getAction();

        if (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium.cablecloud"))
		{
        	// Restarts the whole process when the presence of the screensaver action equals
        	// upgradePending. It finishes, relaunches with the same intent and kills this process,
        	// so the static state starts fresh.
        	if (action.equals("com.cablecloud.screensaver.show") == PurchaseManager2.upgradePending) {
        		finish();
				startActivity(getIntent());
				Process.killProcess(Process.myPid());
        	}
        }

        // An intent with ACTION_FINISH closes the activity instead of resuming it.
        if (PurchaseManager2.ACTION_FINISH.equals(action)) {
        	finish();
        } else {
        	// Receivers are registered here rather than in onCreate, but the null check inside
        	// keeps this to one registration per activity lifetime.
        	registerMessageReceiver();
			PurchaseManager2.isTrialExpired(this);
            WakeLockManager.getInstance().start();
            if (aquariumView != null) {
            	aquariumView.onResume();
            }
			if (systemUiHider != null) {
				systemUiHider.listenForUiChanges(this);
			}
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putBoolean("LimitedVersionMessageShowed", trialMessageShown);
    }

    @Override
    protected void onStart() {
		super.onStart();
		if (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium.cablecloud")) {
			// The shield broadcast is repeated on every start while the activity was launched with
			// the screensaver action.
			if (getIntent().getAction().equals("com.cablecloud.screensaver.show"))
				sendShieldHomeKey();
		}
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	if (!finishing) {
    		// Paired with the shield broadcast: on stop, the screensaver package variant sends the
    		// respond broadcast unless it is finishing.
    		if (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium.cablecloud")) {
        		sendRespondHomeKey();
        	}
    	}
    }
}
