/*
 * Confirms the reset-all dialog by returning each preference group to its defaults and clearing
 * purchase display counts and the trial notice flag, then shows a toast.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseState;

class ResetAllClickListener implements DialogInterface.OnClickListener
{
	final PreferencesActivity activity;
	final Context context;

	ResetAllClickListener(PreferencesActivity preferencesActivity, Context c)
	{
		activity = preferencesActivity;
		context = c;
	}//constructor

	public void onClick(final DialogInterface dialogInterface, final int i)
	{
		// Each group resets itself, except optimize, which uses setDefaults.
		AquariumPrefs.getInstance().panning.reset();
		AquariumPrefs.getInstance().wireframe.reset();
		AquariumPrefs.getInstance().wirecolor.reset();
		AquariumPrefs.getInstance().tank.reset();
		AquariumPrefs.getInstance().clock.display.reset();
		AquariumPrefs.getInstance().digitalclockcolor.reset();
		AquariumPrefs.getInstance().digitalclockwirecolor.reset();
		AquariumPrefs.getInstance().bubbles.reset();
		AquariumPrefs.getInstance().backgrounds.reset();
		AquariumPrefs.getInstance().optimize.setDefaults();

		// The database is opened on the activity's static context, not the context passed in, and
		// closed once the update finishes.
		PurchaseDatabase pd = new PurchaseDatabase(PreferencesActivity.activityContext);
		ContentValues cValues = new ContentValues();
		cValues.put("displayCount", -1);
		// Sets displayCount to -1 on every row whose state equals the ordinal of PURCHASED, so
		// stored states must match the enum's order.
		pd.updateRows(cValues, "state=?", new String[]{Integer.toString(PurchaseState.PURCHASED.ordinal())});
		pd.close();
		// Clearing this flag lets the trial message be shown again.
		AquariumPrefs.getInstance().setMessageTrialShowed(false);
		Toast.makeText(context, R.string.reset_all_done, Toast.LENGTH_SHORT).show();
		AquariumPrefs.getInstance().wallpaper.resetOrientation();
	}//~method onClick
}
