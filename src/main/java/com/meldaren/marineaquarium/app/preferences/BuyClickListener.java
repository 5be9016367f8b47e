package com.meldaren.marineaquarium.app.preferences;

import android.content.Intent;
import android.view.View;

import com.meldaren.marineaquarium.purchase.PurchaseActivity;

/**
 * The About page's buy button in the lite app: opens the upgrade screen.
 */
class BuyClickListener implements View.OnClickListener
{
	final AboutPreferenceView view;

	BuyClickListener(AboutPreferenceView aboutView)
	{
		view = aboutView;
	}//~constructor

	/**
	 * Nothing is dismissed here, unlike ModeBuyClickListener, which also closes its dialog.
	 */
	public void onClick(View v)
	{
		Intent intent = new Intent(view.getContext(), PurchaseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		view.getContext().startActivity(intent);
	}//~method onClick
}
