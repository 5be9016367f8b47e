/*
 * Dialog button that always notifies the server first. It then opens the purchase screen without
 * animation and closes the mode dialog, but only when action matches one of two GCM action
 * strings.
 */
package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;
import android.content.Intent;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.purchase.PurchaseActivity;

class PurchaseClickListener implements DialogInterface.OnClickListener {

	private final MarineAquariumActivity activity;
	private final String action;

	PurchaseClickListener(MarineAquariumActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.notifyServer();
		// action must be non-null, since equals is called on it; any other value leaves the dialog
		// and screen as they are.
		if(action.equals(activity.getResources().getString(R.string.gcm_action_std)) ||
				action.equals(activity.getResources().getString(R.string.gcm_action_premium))){
			Intent intent = new Intent(activity, PurchaseActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivity(intent);
			if(activity.modeDialog != null) activity.modeDialog.dismiss();
		}
	}

}
