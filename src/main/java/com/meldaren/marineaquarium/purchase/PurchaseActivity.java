/*
 * Shows the purchase choices and keeps them in step with stored purchases. onCreate inflates the
 * layout, wires the buy buttons, and registers a BillingPurchaseObserver with ResponseHandler and
 * a receiver for ACTION_PURCHASE_CHANGED; onDestroy undoes both registrations. Purchase state
 * comes from PurchaseDatabase rows for the standard item: applyPurchasedState sets the
 * full-version flags in PurchaseManager2 and locks the buy buttons, and getPurchaseTime reads the
 * recorded time. The two option panels are resized after layout and on every configuration change.
 */
package com.meldaren.marineaquarium.purchase;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.app.LocalizedActivity;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;

public class PurchaseActivity extends LocalizedActivity 
{
	/**
	 * Created with the activity, so it exists when onCreate hands it to the billing observer.
	 */
	Handler handler = new PurchaseActivityHandler(this);
	
	private ScrollView	scrollView;
	private LinearLayout 	proLayout;
	private LinearLayout 	stdLayout;
	private boolean			resized;
	
	private PurchaseTracker 		purchaseObserver;
	private PurchaseChangeReceiver	purchaseReceiver;
	private PurchaseObserver		billingObserver;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)  
	{
	    super.onConfigurationChanged(newConfig);

	    // Rotation switches the orientation branch in adjustLayoutHeights, so panel heights are
	    // recomputed here.
	    adjustLayoutHeights();
	}
	
	public static long getPurchaseTime(Context context)
	{
		// Stays -1 when no purchased row exists for the standard item.
		long timeMillis = -1;
		
		PurchaseDatabase database = new PurchaseDatabase(context);
		Cursor cursor = database.queryPurchased("marineaquarium_standard");
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			
			// only care about the first for std purchase
			timeMillis = cursor.getLong(cursor.getColumnIndex("purchaseTime"));
		}
		
		cursor.close();
		database.close();
		
		return timeMillis;		
	}

	void applyPurchasedState(boolean invokeFinish)
	{
		PurchaseDatabase database = new PurchaseDatabase(this);
		Cursor cursor = database.queryPurchased("marineaquarium_standard");
		if (cursor != null && cursor.getCount() > 0)
		{
			// A purchased row is enough to clear the trial and override flags and mark the full
			// version in the static PurchaseManager2 state.
			PurchaseManager2.liteTrial = false;
			PurchaseManager2.trialExpired = false;
			PurchaseManager2.debugOverride = false;
			PurchaseManager2.isFullVersion = true;
			
			// enable debug
			MarineAquariumActivity.debugEnabled = true;
			
			Button btn = (Button)findViewById(R.id.btn_std_buy);
			btn.setEnabled(false);
			
			btn = (Button)findViewById(R.id.btn_std_buy_tabjoy);
			btn.setEnabled(false);
			
			// Both branches close the cursor and database; this one does so before finish, so
			// nothing stays open when the activity ends.
			cursor.close();
			database.close();
			
			if (invokeFinish) 
			{
				finish();
			}
		}
		else
		{
			cursor.close();
			database.close();
		}
	}

	// dynamically set heights of both Pro and Std linear layouts
	// to half height of the scroll view
	private void adjustLayoutHeights()
	{
		LayoutParams proParams = (LayoutParams)proLayout.getLayoutParams();
		LayoutParams stdParams = (LayoutParams)stdLayout.getLayoutParams();
		
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			
			// Only tall portrait screens are split: a 1200-pixel scroll view gives each panel 600,
			// while portrait screens of 800 pixels or fewer keep their current heights.
			if (metrics.heightPixels > 800)
			{
				resized = true;
				int height = scrollView.getHeight();
				
				if (proParams != null)
				{
					proParams.height = height / 2;
					proLayout.setLayoutParams(proParams);
				}
				if (stdParams != null)
				{
					stdParams.height = height / 2;
					stdLayout.setLayoutParams(stdParams);
				}
			}
		}
		else
		{
			// Landscape lets each panel size to its contents again, undoing any earlier
			// half-height split.
			if (proParams != null)
			{
				proParams.height = LayoutParams.WRAP_CONTENT;
				proLayout.setLayoutParams(proParams);
			}
			if (stdParams != null)
			{
				stdParams.height = LayoutParams.WRAP_CONTENT;
				stdLayout.setLayoutParams(stdParams);
			}
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState); 
        
        setContentView(R.layout.purchase_select);
        
        scrollView = (ScrollView)findViewById(R.id.sv_purchase);
        proLayout = (LinearLayout)findViewById(R.id.ll_purchase_pro);
        stdLayout = (LinearLayout)findViewById(R.id.ll_purchase_std);
        resized = false;
        
        // Posting defers the resize until the scroll view has been laid out, since its height
        // reads zero before the first layout pass.
        scrollView.post(
        	new Runnable() {
        		public void run() {
        	        adjustLayoutHeights();
        	}});
        
        purchaseObserver = new PurchaseResultListener(this);
        billingObserver = new BillingPurchaseObserver(this, handler, purchaseObserver);
        // Registered here and removed in onDestroy, so billing callbacks reach this screen only
        // while it exists.
        ResponseHandler.registerObserver(billingObserver);
        
        ((Button)findViewById(R.id.btn_pro_buy)).setOnClickListener(new NoopClickListener(this));
        
        Button btnStd = (Button)findViewById(R.id.btn_std_buy);
        btnStd.setEnabled(true);
        btnStd.setOnClickListener(new PurchaseClickListener(this));
        
        Button btnTabjoy = (Button)findViewById(R.id.btn_std_buy_tabjoy);
        btnTabjoy.setEnabled(true);
        // The second buy button is hidden, though the override check below still sets its enabled
        // state.
        btnTabjoy.setVisibility(Button.GONE);
        
		if (PurchaseManager2.debugOverride)
		{
	        btnStd.setEnabled(false);
	        btnTabjoy.setEnabled(false);			
		}
		else
		{
	        btnStd.setEnabled(true);
	        btnTabjoy.setEnabled(true);
		}
        
		purchaseReceiver = new PurchaseChangeReceiver(this);
        
		IntentFilter filter = new IntentFilter(PurchaseManager2.ACTION_PURCHASE_CHANGED);
		// This receiver hears the broadcast BillingPurchaseObserver sends after each purchase
		// state change.
		registerReceiver(purchaseReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	if (purchaseReceiver != null)
    	{
    		try
    		{
    			// unregisterReceiver throws if the receiver is not registered; the exception is
    			// swallowed so teardown still reaches the observer removal.
    			unregisterReceiver(purchaseReceiver);
    		}
    		catch (Exception e)
    		{
    		}
    	}
		purchaseReceiver = null;
		ResponseHandler.unregisterObserver(billingObserver);
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();
    }

    @Override
    public void onStart() 
    {
        super.onStart();
    }
}
