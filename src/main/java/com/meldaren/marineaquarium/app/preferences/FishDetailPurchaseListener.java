/*
 * Purchase callbacks for a FishDetailActivity; only the purchase-result overload acts, recording
 * the purchase on status 0 and showing an error dialog for any status other than 0 and 100.
 */
package com.meldaren.marineaquarium.app.preferences;

import java.util.ArrayList;

class FishDetailPurchaseListener implements com.d.a.c
{
	final FishDetailActivity activity;


	FishDetailPurchaseListener(final FishDetailActivity fishDetailActivity) {
		this.activity = fishDetailActivity;
	}


	public void a(final int what, final int errorCode, final com.d.a.d listResult)
	{
	}

	public void a(int what, int statusCode, com.d.a.e purchaseResult)
	{
		switch (statusCode) {
			case 0: 
				this.activity.recordPurchase("SAMSUNG_");
				break;
			// Status 100 is neither recorded nor reported.
			case 100: 
				break;
			default: 
				this.activity.showErrorDialog(statusCode, "Failed to purchase the item");
		}
	}

	public void a(int what, int statusCode, ArrayList ownedItems)
	{
	}

	public void b(int what, int statusCode, ArrayList refundItems)
	{
	}

}
