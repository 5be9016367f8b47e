/*
 * A preferences screen variant that sets dream mode each time it starts. On Lollipop or later it
 * shows a daydream warning while the prefs report that the notice has not been shown. It skips the
 * warning when opened on return from fish details.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;

import com.acrodea.fisi.R;

public class PreferencesActivityDream extends PreferencesActivity {
    @Override
    protected void onStart() {
        super.onStart();
        dreamMode = true;
        AquariumPrefs prefs = AquariumPrefs.getInstance();

        if (!prefs.getMessageDayDreamShowed() && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Intent intent = getIntent();
            if (!intent.getBooleanExtra("fromFishDetails", false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Attention");
                builder.setMessage(R.string.setting_daydream_warning);
                builder.setPositiveButton("OK", new DaydreamNoticeOkListener(this));
                builder.show();
            }
        }
    }
}
