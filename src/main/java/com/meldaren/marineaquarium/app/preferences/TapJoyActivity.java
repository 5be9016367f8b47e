/*
 * Screen for spending Tapjoy currency on one fish item, chosen by the FISH_ID intent extra.
 * onCreate sets up the views, the Tapjoy client and two dialogs, then asks for the point balance.
 * The callback methods never touch views; they pass point totals and text to TapjoyMessageHandler
 * as Messages. The completion callback saves the purchase, broadcasts it, records it and finishes
 * the activity.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.app.LocalizedActivity;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseItem;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.purchase.PurchaseState;
import com.meldaren.marineaquarium.purchase.TapjoyPurchaseRecorder;
import com.tapjoy.ae;
import com.tapjoy.af;
import com.tapjoy.g;
import com.tapjoy.t;

import java.util.Calendar;
import java.util.Hashtable;

public class TapJoyActivity extends LocalizedActivity implements View.OnClickListener, ae, af,
	t {
	TextView pointsText;
	private TextView balanceText;
	private Button getPointsButton;
	Button buyButton;
	private Button offersButton;
	private String fishId;
	PurchaseItem fishItem;

	AlertDialog resultDialog;
	ProgressDialog progressDialog;
	/**
	 * Set by b(String) so that showMessage can swap a balance error for a localized prompt;
	 * cleared by a(String) and by any other message.
	 */
	boolean balanceTooLow;
	Context context;

	/**
	 * Receives what code 256 with points in arg1 and an optional currency name in obj, and code
	 * 257 with display text in obj.
	 */
	private Handler messageHandler = new TapjoyMessageHandler(this);

	/**
	 * Builds a 257 message whose text is the title alone or, when a message is given, title plus
	 * ':' plus message. Example: title T and message M give "T:M". If balanceTooLow is set and the
	 * message is exactly "Balance too low", the text becomes the tapjoy_popup_more_coin string
	 * instead.
	 */
	private void showMessage(String title, String message) {
		Message msg = new Message();
		msg.what = 257;
		msg.obj = title;
		if (message != null) {
			if (balanceTooLow && message.equals("Balance too low")) {
				msg.obj = getString(R.string.tapjoy_popup_more_coin);
			}
			else {
				balanceTooLow = false;
				msg.obj = msg.obj + ":" + message;
			}
		}
		messageHandler.sendMessage(msg);
	}

	private void requestPoints() {

		progressDialog.show();

		// Request Tap Points
		g.a().a((ae)this);
	}

	/**
	 * Stores the item under the order id TAPJOY_ plus the fish id with the current time,
	 * broadcasts ACTION_PURCHASE_CHANGED, and appends the fish id to the usage recorder.
	 */
	private void grantPurchase() {
		// Save the purchase to the database
		PurchaseDatabase db = new PurchaseDatabase(this);
		long currentTime = Calendar.getInstance().getTimeInMillis();
		db.savePurchase("TAPJOY_" + fishId, fishId, PurchaseState.PURCHASED, currentTime,
			null, 0);
		db.close();

		// Broadcast that a purchase has occurred
		sendBroadcast(new Intent(PurchaseManager2.ACTION_PURCHASE_CHANGED));

		// Record the purchase
		TapjoyPurchaseRecorder recorder = new TapjoyPurchaseRecorder(this, g.a()
			.b());
		recorder.appendUsage(fishId);

		// If the standard version was bought, update the trial flags
		if (fishId.equals("marineaquarium_standard")) {
			PurchaseManager2.liteTrial = false;
			PurchaseManager2.trialExpired = false;
			PurchaseManager2.debugOverride = true;
			MarineAquariumActivity.debugEnabled = true;
		}

		// Refresh the current activity
		if (PurchaseManager2.currentActivity != null) {
			PurchaseManager2.currentActivity.resetView();
		}

	}

	// ------------------------------------------------------
	// Tapjoy callbacks
	// ------------------------------------------------------
	public void a(int points)
	{
		// Sends a bare point count in arg1 with no obj, unlike the two-argument callbacks, which
		// also carry a currency name.
		Message message = new Message();
		message.what = 256;
		message.arg1 = points;
		messageHandler.sendMessage(message);
	}

	public void a(String error)
	{
		// With the flag cleared, this error is always shown as title:message, even when it reads
		// "Balance too low".
		balanceTooLow = false;
		showMessage(getString(R.string.fail), error);
	}

	public void a(String currencyName, int pointTotal)
	{
		// A null currency name drops the update, so no 256 message is sent.
		if (currencyName != null) {
			Message message = new Message();
			message.what = 256;
			message.obj = currencyName;
			message.arg1 = pointTotal;
			messageHandler.sendMessage(message);
		}
	}

	public void b(String error)
	{
		// The flag is set before showMessage so that a "Balance too low" text is replaced by the
		// localized prompt.
		balanceTooLow = true;
		showMessage(getString(R.string.fail), error);
	}

	public void b(String currencyName, int pointTotal)
	{
		// Notify the purchase has completed
		Message message = new Message();
		message.what = 256;
		message.obj = currencyName;
		message.arg1 = pointTotal;
		messageHandler.sendMessage(message);
		// The grant is written before RESULT_OK is set and before finish, so a caller receiving
		// the result can already find the purchase in the database.
		grantPurchase();
		this.setResult(RESULT_OK);
		finish();
		// For the standard item, MarineAquariumActivity is also started, without a transition
		// animation.
		if (fishId.equals("marineaquarium_standard")) {
			Intent intent = new Intent(this, MarineAquariumActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
	}

	// ------------------------------------------------------
	// OnClickListener override
	// ------------------------------------------------------
	/**
	 * Handler for button click
	 */
	public void onClick(View v)
	{
		// Buttons are matched by identity against the fields set in onCreate; the buy branch
		// passes the item's price together with this activity.
		if (v == getPointsButton) {
			requestPoints();
		}
		else if (v == buyButton) {
			progressDialog.show();
			g.a().a(fishItem.getPrice(), this);
		}
		else if (v == offersButton) {
			g.a().c();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set Layout
		setContentView(R.layout.tapjoy);
		context = this;

		// Find the view in the screen.
		pointsText = (TextView)findViewById(R.id.mypoint);
		balanceText = (TextView)findViewById(R.id.balance);
		getPointsButton = (Button)findViewById(R.id.getPoints);
		getPointsButton.setOnClickListener(this);
		buyButton = (Button)findViewById(R.id.tapjoy_buy);
		buyButton.setOnClickListener(this);
		offersButton = (Button)findViewById(R.id.offers);
		offersButton.setOnClickListener(this);

		// Get the fish id that was passed to this activity
		Intent intent = getIntent();
		fishId = intent.getStringExtra("FISH_ID");
		// fishItem is looked up once here from the extra, and the buy button later reads its
		// price.
		fishItem = PurchaseManager2.findItem(fishId);

		// Initialize Tapjoy Platform
		Hashtable<String, String> data = new Hashtable<String, String>();
		g.a(getApplicationContext(),
			"YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY", data);
		g.a().a((t)this);

		// Create a dialog for showing purchase results
		AlertDialog.Builder resultBuilder = new AlertDialog.Builder(this);
		resultBuilder.setTitle(R.string.purchase_result);
		resultBuilder.setPositiveButton(android.R.string.ok, new ResultDialogOkListener(this));
		resultBuilder.setOnCancelListener(new ResultDialogCancelListener(this));
		resultDialog = resultBuilder.create();

		// Create a custom title view for the dialog
		TextView title = new TextView(this);
		title.setText(R.string.purchase_result);
		title.setTextSize(22);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		title.setPadding(10, 15, 10, 10);
		// The custom title replaces the builder's title with a centred, white, 22 sp TextView that
		// has its own padding.
		resultDialog.setCustomTitle(title);

		// Create a progress dialog for while we are waiting on Tapjoy
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.wait));

		// Ask for points
		requestPoints();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		g.a().d();
	}

	@Override
	protected void onResume() {
		requestPoints();
		super.onResume();
	}
}
