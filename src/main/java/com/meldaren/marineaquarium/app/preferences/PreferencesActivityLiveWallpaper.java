/*
 * A live-wallpaper variant in which the exit tab just goes back instead of showing the exit
 * dialog; every other position, 0 included, uses the base behaviour.
 */
package com.meldaren.marineaquarium.app.preferences;

import com.acrodea.fisi.R;

public class PreferencesActivityLiveWallpaper extends PreferencesActivity {

    @Override
    protected void selectTab(int position) {
        if (position != 0 && tabTitles[position-1].equals(activityContext.getResources().getString(R.string.tab_exit))) {
            onBackPressed();
        } else {
            super.selectTab(position);
        }

    }


}
