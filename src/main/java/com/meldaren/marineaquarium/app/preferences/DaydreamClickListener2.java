package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import com.acrodea.fisi.R;

class DaydreamClickListener2 implements View.OnClickListener
{
    final SettingsPreferenceViewGrid owner;

    DaydreamClickListener2(SettingsPreferenceViewGrid owner2)
    {
        owner = owner2;
    }

    public void onClick(View v)
    {
        // The warning appears once, and only on API 21 or later; otherwise settings open directly.
        if (AquariumPrefs.getIntance().getMessageDayDreamShowed() == false
                && Build.VERSION.SDK_INT >= 21)
        {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(owner.getContext());
            builder1.setTitle("Attention");
            builder1.setMessage(R.string.setting_daydream_warning);
            // The flag is set only when OK is pressed, so a dismissed dialog shows again.
            builder1.setPositiveButton("OK", new DaydreamDialogListener(this));
            builder1.show();
        }
        else
            owner.showDaydreamSettings();
    }
}
