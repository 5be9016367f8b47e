/*
 * Opens the system daydream settings from the grid page. On Lollipop or later, while AquariumPrefs
 * reports the daydream message as not shown, it shows a warning dialog instead, and a
 * DaydreamDialogListener handles that dialog's OK button.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import com.acrodea.fisi.R;

class DaydreamGridClickListener implements View.OnClickListener
{
    final SettingsPreferenceViewGrid owner;

    DaydreamGridClickListener(SettingsPreferenceViewGrid owner)
    {
        this.owner = owner;
    }

    public void onClick(View v)
    {
        // Below Lollipop, or once the message counts as shown, the page opens the settings
        // directly.
        if (AquariumPrefs.getInstance().getMessageDayDreamShowed() == false
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
            builder.setTitle("Attention");
            builder.setMessage(R.string.setting_daydream_warning);
            // The OK handler is given this listener, whose owner field leads back to the page.
            builder.setPositiveButton("OK", new DaydreamDialogListener(this));
            builder.show();
        }
        else
            owner.showDaydreamSettings();
    }
}
