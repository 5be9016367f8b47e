package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	final PreferencesActivity activity;

	EmptyDialogClickListener(PreferencesActivity preferencesActivity)
	{
		activity = preferencesActivity;
	}//~constructor

	public void onClick(final DialogInterface dialogInterface, final int i)
	{
	}//~method onClick
}
