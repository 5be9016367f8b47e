package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

class DaydreamDialogListener implements DialogInterface.OnClickListener
{
    final DaydreamClickListener2 owner;

    DaydreamDialogListener(DaydreamClickListener2 owner2)
    {
        owner = owner2;
    }

    /**
     * Records that the warning was seen before opening settings, so it is not shown again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AquariumPrefs.getIntance().setMessageDayDreamShowed(true);
        owner.owner.showDaydreamSettings();
    }
}
