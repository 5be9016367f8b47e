/*
 * Relays billing callbacks to the app. Restore results are only logged. Each purchase state change
 * is logged, passed to the tracker when it is a completed purchase, and announced to the whole app
 * as an ACTION_PURCHASE_CHANGED broadcast sent through the stored context.
 */
package com.meldaren.marineaquarium.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

/**
 * An extension of PurchaseObserver that logs billing results and
 * broadcasts purchase state changes.
 */
public class BillingPurchaseObserver extends PurchaseObserver
{

	private Context context = null;	
	private PurchaseTracker purchaseListener = null;
	
	/**
	 * The listener hears of every completed purchase; purchase changes are broadcast from the
	 * context.
	 */
	public BillingPurchaseObserver(Context context, Handler handler, PurchaseTracker purchaseListener)
	{
		super(context, handler);
		this.context = context;
		this.purchaseListener = purchaseListener;
	}
	
    @Override
    public void onRestoreResult(RestoreResponse response, BillingResult result) 
    {
    	Log.d("BillingPurchaseObserver", response.requestId + ": " + result);
        
    	// Three outcomes are told apart: OK, user cancel, and any other result, which falls into
    	// the failure branch.
    	if (result == BillingResult.RESULT_OK) 
    	{
        	Log.i("BillingPurchaseObserver", "purchase was successfully sent to server");
        } 
    	else if (result == BillingResult.RESULT_USER_CANCELED)
    	{    		
        	Log.i("BillingPurchaseObserver", "user canceled purchase");
        }
    	else 
    	{    		
        	Log.i("BillingPurchaseObserver", "purchase failed");
        }
    }
   
    @Override
    public void onPurchaseStateChanged(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) 
    {
        Log.i("BillingPurchaseObserver", "onPurchaseStateChange() itemId: "	+ itemId + " " + purchaseState);
        
        // The tracker hears only of PURCHASED states and may be null, so other states skip it.
        if (purchaseState == PurchaseState.PURCHASED && purchaseListener != null)
        {
        	purchaseListener.onPurchaseState(PurchaseState.PURCHASED);
        }
        
        // Sent for every state, purchased or not, so receivers must re-read stored purchases
        // themselves.
        context.sendBroadcast(new Intent(PurchaseManager2.ACTION_PURCHASE_CHANGED));
    }
}
