/*
 * Shows the details of one purchasable fish and offers ways to obtain it. The fish is named by the
 * FISH_ID extra and looked up with PurchaseManager2.findItem. onCreate fills the image, title and
 * description fields, hiding empty ones, and wires four action buttons and the navigation
 * controls. It also binds a PurchaseManager and registers a BillingPurchaseObserver, which
 * onDestroy unregisters. recordPurchase writes a PURCHASED row for the fish and reports it to the
 * PurchaseTracker. The panel width is recomputed on create and after every configuration change.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.tracking.sdk.analytics.AnalyticsTracker;
import com.payment.ui.PurchaseHelper;
import com.meldaren.marineaquarium.app.LocalizedActivity;
import com.meldaren.marineaquarium.purchase.BillingPurchaseObserver;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseItem;
import com.meldaren.marineaquarium.purchase.PurchaseManager;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.purchase.PurchaseObserver;
import com.meldaren.marineaquarium.purchase.PurchaseState;
import com.meldaren.marineaquarium.purchase.PurchaseTracker;
import com.meldaren.marineaquarium.purchase.ResponseHandler;

import java.util.Calendar;

public class FishDetailActivity extends LocalizedActivity implements View.OnClickListener {

	private PurchaseManager purchaseManager;
	private TextView titleText;
	private Button inAppBuyButton;
	private Button analyticsButton;
	private Button purchaseButton;
	private Button tapjoyButton;
	private String productId = null;
	private PurchaseTracker purchaseTracker;
	private PurchaseObserver billingObserver;
	private int purchaseRequestCount = 0;
	private PurchaseHelper purchaseHelper = null;
	private PurchaseItem fishItem;
	private String fishId;

	/**
	 * Builds the message as "message (error)", e.g. "Timeout (3)", under a fixed "Error" title.
	 */
	final void showErrorDialog(int error, String message) {
		String errMsg = String.format("%s (%d)", message, error);
        AlertDialog.Builder builder = new AlertDialog.Builder(FishDetailActivity.this);
        builder.setTitle("Error");
        builder.setMessage(errMsg);
		builder.show();
	}

	/**
	 * The row key joins the order id and fish id, e.g. "A1" + "clownfish" gives "A1clownfish". The
	 * row has the current time, a null payload and a display count of 0. The database is closed
	 * before the tracker is told.
	 */
	final void recordPurchase(String orderId) {

		PurchaseDatabase db = new PurchaseDatabase(this);
		db.savePurchase(orderId + fishId, fishId, PurchaseState.PURCHASED, Calendar
				.getInstance().getTimeInMillis(), null, 0);
		db.close();
		purchaseTracker.onPurchaseState(PurchaseState.PURCHASED);

	}

	/**
	 * Acts only when either screen side exceeds 800dp. For example, 2560x1600 pixels at density 2
	 * is 1280x800dp, so it applies; in landscape the width then becomes heightPixels, 1600, the
	 * shorter side. The one package compared here always uses widthPixels. Smaller screens keep
	 * the layout's own width.
	 */
	private void adjustLayoutWidth() {
		boolean bLayoutChanged = false;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int widthDp = (int) (dm.widthPixels / dm.density);
		int heightDp = (int) (dm.heightPixels / dm.density);
		int layoutWidth, orientation;
		layoutWidth = dm.widthPixels;
		orientation = getResources().getConfiguration().orientation;
		String packageName = getApplicationInfo().packageName;
		if (widthDp > 800 || heightDp > 800) {
			bLayoutChanged = true;
		}
		if (bLayoutChanged == true) {
			if ( packageName.equals("com.meldaren.marineaquarium.cablecloud")) {
				layoutWidth = dm.widthPixels;
			} else {
				if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
					layoutWidth = dm.heightPixels;
				} else {
					layoutWidth = dm.widthPixels;
				}
			}
			
			LinearLayout fishDetailLayout = (LinearLayout) findViewById(R.id.fish_detail_layout);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fishDetailLayout.getLayoutParams();
			lp.width = layoutWidth ;
			fishDetailLayout.setLayoutParams(lp);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustLayoutWidth();
	}
	/**
	 * Created as a field initializer, so it exists before onCreate hands it to the
	 * BillingPurchaseObserver.
	 */
	Handler handler = new FishDetailHandler(this);

	final void refresh(){

	}
	private void buyInApp() {
		purchaseManager.requestPurchase(this.fishId, "inapp", productId);
	}
	
	private void startTapjoy() {
		Intent intent = new Intent(this, TapJoyActivity.class);
		intent.putExtra("FISH_ID", this.fishId);
		// Request code 12288 is matched in onActivityResult, where RESULT_OK leads to refresh().
		startActivityForResult(intent, 12288);
	}
	
	private void trackAnalytics() {
        AnalyticsTracker.track("marine.aquaruim."+fishId);
		
	}
	
	private void startPurchaseFlow() {
        // A new helper and listener are made on every click. The post-increment gives the first
        // request id 0, then 1, and so on.
        purchaseHelper = new PurchaseHelper("YOUR_APP_ID", this);
		purchaseHelper.setPurchaseListener(new FishDetailPurchaseListener(this));

		int requestId = 1;		
		purchaseHelper.setMode(requestId);
		purchaseHelper.purchase(purchaseRequestCount++, fishItem.getSku());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 12288:
			if(resultCode == RESULT_OK){
				refresh();
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		final Intent intent = getIntent();
		// When opened from daydream settings, Back starts the dream preferences screen with no
		// animation in place of the one under this activity, and closes this activity.
		if ( intent.getBooleanExtra("isDaydreamSettings", false) ) {
			Intent i = new Intent(this, PreferencesActivityDream.class);
			i.putExtra("onApp", true);
			i.putExtra("fromFishDetails", true);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		
		// The action buttons do nothing while fishId is null. The switch below still runs for the
		// navigation ids.
		if((v == inAppBuyButton) || (v == analyticsButton) 
				|| (v == purchaseButton) || (v == tapjoyButton)){
			if(fishId != null) {
				if(v == inAppBuyButton) {
					buyInApp();
				} else if(v == analyticsButton) {
					trackAnalytics();
				} else if(v == purchaseButton) {
					startPurchaseFlow();
				} else if (v == tapjoyButton){
					startTapjoy();
				}
			}
		}		
		
		switch (v.getId()) {
		// The up layout finishes directly. The up button, title and base image go through
		// onBackPressed, so the daydream routing applies to them.
		case R.id.title_btn_up_layout:
			finish();
			break;
		case R.id.title_btn_up:
			onBackPressed();
			break;
		case R.id.title_text:
			onBackPressed();
			break;
		case R.id.imageView1:
			onBackPressed();
		    break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fish_detail);
		adjustLayoutWidth();
		fishId = getIntent().getStringExtra("FISH_ID");
		fishItem = PurchaseManager2.findItem(fishId);
		// When no item matches, the layout shows without content, no clicks are wired and no
		// billing objects are created.
		if(fishItem != null){
			ImageView iView = (ImageView)findViewById(R.id.itemImage);
			iView.setImageResource(fishItem.getThumbnailResId());
			titleText = (TextView) findViewById(R.id.title_text);
			titleText.setText(fishItem.getTitle());
			
			RelativeLayout titleBtnUpLayout = (RelativeLayout) findViewById(R.id.title_btn_up_layout);
			titleBtnUpLayout.setOnClickListener(this);
			Button titleBtnUp = (Button) findViewById(R.id.title_btn_up);
			titleBtnUp.setOnClickListener(this);
			inAppBuyButton = (Button) findViewById(R.id.btn_inapp_buy);
			inAppBuyButton.setOnClickListener(this);
			analyticsButton = (Button) findViewById(R.id.btn_analytics);
			analyticsButton.setOnClickListener(this);
			purchaseButton = (Button) findViewById(R.id.btn_purchase);
			purchaseButton.setOnClickListener(this);
			tapjoyButton = (Button) findViewById(R.id.btn_tapjoy);
			tapjoyButton.setOnClickListener(this);
			purchaseManager = new PurchaseManager();
			purchaseManager.bind(this);
			purchaseTracker = new PurchaseTracker();
			billingObserver = new BillingPurchaseObserver(this, handler, purchaseTracker);
			ResponseHandler.registerObserver(billingObserver);
			ImageView baseImage = (ImageView) findViewById(R.id.imageView1);
			baseImage.setVisibility(View.GONE);

			// The description is looked up by the item's display name and by the display name of
			// the current locale's language.
			FishDescription fishDescription = new FishDescription( this, fishItem.getDisplayName(), getResources().getConfiguration().locale.getDisplayLanguage());
			TextView textView = null;

			textView = (TextView)findViewById(R.id.desName);
			// Each description field is hidden when FishDescription returns an empty string, and
			// filled otherwise.
			if(fishDescription.getScientificName().equals("")){
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(fishDescription.getScientificName());
			}
 			textView = (TextView)findViewById(R.id.desLatin);
			if(fishDescription.getClassification().equals("")){
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(fishDescription.getClassification());
			}
			textView = (TextView)findViewById(R.id.desDiet);
			if(fishDescription.getFood().equals("")){
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(fishDescription.getFood());
			}
			textView = (TextView)findViewById(R.id.desLocation);
			if(fishDescription.getLocation().equals("")){
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(fishDescription.getLocation());
			}
			textView = (TextView)findViewById(R.id.desLenth);
			if(fishDescription.getLength().equals("")){
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(fishDescription.getLength());
			}
			((TextView)findViewById(R.id.desArtist)).setText(getString(R.string.created1));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ResponseHandler.unregisterObserver(billingObserver);
		this.setResult(8192);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// refresh() runs before super.onResume().
		refresh();
		super.onResume();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

}
