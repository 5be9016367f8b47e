/*
 * Runs push registration and push messages end to end in one process. start launches the main
 * activity and replaces its message receiver with a wrapper that passes the activity as the
 * context. nextRegistration drains started services until it finds a registration request. deliver
 * runs a push service with a given intent and then settles the main looper. sent polls the HTTP
 * client's log for a request to the push server. The tests cover sending the registration id,
 * showing a dialog or a notification for a message, re-sending after connectivity changes, the
 * retry limit, error broadcasts, and which messages an expired trial still lets through. tearDown
 * clears the static receiver instance and the trial flag.
 */
package com.meldaren.marineaquarium.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.GcmIntentService;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.app.preferences.EncryptedSettingsFile;
import com.meldaren.marineaquarium.app.preferences.PreferencesActivity;
import com.meldaren.marineaquarium.gcm.PurchaseAwareGcmService;
import com.meldaren.marineaquarium.purchase.PurchaseActivity;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		PushReceiver.clearInstance();
		PurchaseManager2.trialExpired = false;
	}

	/**
	 * Starts the app as the launcher does. Android hands a receiver the activity that registered
	 * it (PushReceiver relies on that), Robolectric its ContextImpl: the push receiver is registered
	 * again through a receiver that hands it the activity.
	 */
	private MarineAquariumActivity start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MarineAquariumActivity.class);
		final MarineAquariumActivity main = Robolectric.buildActivity(MarineAquariumActivity.class, launch)
				.setup().get();
		// Finds the activity's own receiver and registers the wrapper with the same intent filter,
		// so the same broadcasts still reach it.
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			if (registered.broadcastReceiver == main.messageReceiver) {
				main.unregisterReceiver(main.messageReceiver);
				main.registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// The wrapper ignores the context it receives and passes the activity.
						main.messageReceiver.onReceive(main, intent);
					}
				}, registered.intentFilter);
			}
		}
		return main;
	}

	/** The next service start the push registrar asked for, or null. */
	private Intent nextRegistration() {
		Intent started;
		// getNextStartedService consumes each start, so starts skipped here are gone for later
		// calls.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if ("com.google.android.c2dm.intent.REGISTRATION".equals(started.getAction())) {
				return started;
			}
		}
		return null;
	}

	/** Runs the push service with the given intent, as the push host starts it. */
	private void deliver(Intent intent) {
		deliver(PurchaseAwareGcmService.class, intent);
	}

	private void deliver(Class<? extends Service> service, Intent intent) {
		// Each delivery uses a new service instance, created and started once with start id 1.
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent message(int act, String text) {
		// act holds the text of a string resource, which chooses the screen the message opens; the
		// confirmation request reports back the notification_id n7.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("date", "2026-12-12")
				.putExtra("command", "notify").putExtra("act", app.getString(act))
				.putExtra("message", text).putExtra("notification_id", "n7");
	}

	/** The first URL sent to the push server, as the HTTP client logged it, that holds part. */
	private static String sent(String part) throws InterruptedException {
		// Polls for about five seconds, 100 tries at 50 ms, and then returns null.
		for (int i = 0; i < 100; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpClient")) {
				if (item.msg.startsWith("GET https://fish-push.example/api/") && item.msg.contains(part)) {
					// substring(4) drops the leading GET and space, leaving the URL.
					return item.msg.substring(4);
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void startRegistersAndSendsRegistration() throws Exception {
		// Echoes log output to standard output for this test.
		ShadowLog.stream = System.out;
		start();
		Intent reply = nextRegistration();
		// The registration request names the app's push service as its component, so the same
		// intent can be delivered back to it as the reply.
		assertEquals(PurchaseAwareGcmService.class.getName(), reply.getComponent().getClassName());
		deliver(reply);
		String url = sent("regist.php");
		// The URL starts with the registration id from the reply and then the version code;
		// language and mode follow later.
		assertTrue(url, url.startsWith("https://fish-push.example/api/regist.php?registration_id="
				+ reply.getStringExtra("registration_id") + "&version_code="));
		assertTrue(url, url.contains("&language=en&") && url.contains("&mode="));
	}

	@Test
	public void messageWithAppOpenShowsDialogThatOpensTheScreen() throws Exception {
		MarineAquariumActivity main = start();
		deliver(message(R.string.gcm_action_setting, "New colours"));
		// With the activity running, the message shows a dialog with its text instead of a
		// notification.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New colours", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PreferencesActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Accepting the dialog also reports the notification with its id and its type.
		assertTrue(sent("cv.php").endsWith("&notification_id=n7&type=notify"));

		// A premium action opens the purchase screen instead.
		deliver(message(R.string.gcm_action_premium, "New fish"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PurchaseActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageWithAppClosedPostsNotificationThatOpensTheApp() {
		// both push services post under the icon they chose and hold the screen on only for a while
		PurchaseManager2.appContext = null;
		// Expected icons in service order: the app icon for PurchaseAwareGcmService and the lite
		// icon for GcmIntentService.
		int[] icons = { R.drawable.ic_launcher, R.drawable.ic_launcher_lite };
		List<Class<? extends Service>> services = List.of(PurchaseAwareGcmService.class, GcmIntentService.class);
		for (int i = 0; i < 2; i++) {
			// An intent with no extras posts nothing, and the message sent after it must still be
			// handled.
			deliver(services.get(i), new Intent("com.google.android.c2dm.intent.RECEIVE")); // no extras: dropped
			deliver(services.get(i), message(R.string.gcm_action_std, "Try the full tank"));
			// Both services post under the same notification id, so each pass of the loop replaces
			// the previous notification.
			Notification posted = shadowOf(app.getSystemService(NotificationManager.class))
					.getNotification(825534954);
			assertEquals("Try the full tank", shadowOf(posted).getContentText());
			assertEquals(icons[i], posted.icon);
			assertEquals(MarineAquariumActivity.class.getName(),
					shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
			// Each service keeps its wake lock in a static field named wakeLock.
			PowerManager.WakeLock lock = ReflectionHelpers.getStaticField(services.get(i), "wakeLock");
			assertTrue(lock.isHeld());
			// Advancing looper time by a minute lets the delayed release run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
			assertFalse(lock.isHeld());
		}
	}

	@Test
	public void connectivityChangeStoresSettingsAndSendsRegistrationAgain() throws Exception {
		start();
		// before any registration id: the first run stores version and language
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		EncryptedSettingsFile settings = new EncryptedSettingsFile(app, null, null);
		assertEquals("en", settings.getValue("maLanguage"));
		// The debug flag is stored as 0 because the debug marker file does not exist yet.
		assertEquals("0", settings.getValue("isdebug"));
		assertNotNull(settings.getValue("maVersion"));

		// Delivering the registration reply stores a registration id, so the next connectivity
		// change sends the registration again.
		deliver(nextRegistration());
		// Creating the debug marker file in external storage sets the debug flag for the next
		// send: the URL carries is_debug=1 and the settings store 1.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "acrodea_debug.txt").createNewFile());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent("&is_debug=1&").contains("api/regist.php?registration_id="));
		assertEquals("1", settings.getValue("isdebug"));
	}

	@Test
	public void missingIdRetriesThreeTimesErrorGoesOutExpiredTrialDropsSettingsPush() {
		MarineAquariumActivity main = start();
		// Consumes the request made at start, so only retries are counted below.
		nextRegistration();
		int retries = 0;
		for (int i = 0; i < 4; i++) {
			// A registered broadcast with a null regid counts as a missing id; four are sent but
			// only three retries follow, so the fourth goes past the limit.
			main.sendBroadcast(new Intent(app.getPackageName() + ".registed").putExtra("regid", (String) null));
			shadowOf(Looper.getMainLooper()).idle();
			while (nextRegistration() != null) {
				retries++;
			}
		}
		assertEquals(3, retries);
		// An error reply makes the service broadcast unregisted with the error code after the
		// prefix err: .
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals(app.getPackageName() + ".unregisted", broadcasts.get(broadcasts.size() - 1).getAction());
		assertEquals("err: SERVICE_NOT_AVAILABLE", broadcasts.get(broadcasts.size() - 1).getStringExtra("message"));

		// From here on, with the receiver instance cleared, messages are checked as notifications.
		PushReceiver.clearInstance();
		PurchaseManager2.trialExpired = true;
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		deliver(message(R.string.gcm_action_setting, "Settings"));
		// With the trial expired, the settings message posts nothing but the standard upgrade
		// message is still posted.
		assertNull(shadowOf(notifications).getNotification(825534954));
		deliver(message(R.string.gcm_action_std, "Upgrade"));
		assertNotNull(shadowOf(notifications).getNotification(825534954));
	}
}
