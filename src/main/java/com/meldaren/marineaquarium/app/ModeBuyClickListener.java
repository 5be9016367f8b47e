package com.meldaren.marineaquarium.app;

import android.content.Intent;
import android.view.View;

import com.meldaren.marineaquarium.purchase.PurchaseActivity;

/**
 * Buy button of the mode dialog: opens the upgrade screen and closes the dialog.
 */
class ModeBuyClickListener implements View.OnClickListener {

	private final MarineAquariumActivity activity;

	ModeBuyClickListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the upgrade screen, then closes the mode dialog. modeDialog is used without a null
		// check, so it must be set whenever this button can be clicked.
		Intent intent = new Intent(activity, PurchaseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		activity.modeDialog.dismiss();
	}

}
