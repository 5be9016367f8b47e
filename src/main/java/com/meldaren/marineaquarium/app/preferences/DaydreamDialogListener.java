/*
 * Handles the daydream notice dialog's button: it records that the notice was shown, then opens
 * the daydream settings.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

class DaydreamDialogListener implements DialogInterface.OnClickListener
{
    final DaydreamGridClickListener owner;

    DaydreamDialogListener(DaydreamGridClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AquariumPrefs.getInstance().setMessageDayDreamShowed(true);
        // The owner is the daydream click listener, and that listener's own owner opens the
        // settings.
        owner.owner.showDaydreamSettings();
    }
}
