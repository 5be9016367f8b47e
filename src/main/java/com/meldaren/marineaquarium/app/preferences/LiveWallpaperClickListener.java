/*
 * Opens the system live wallpaper picker from the grid settings view. Above API level 15 it asks
 * for the change-live-wallpaper screen with this app's wallpaper preselected. On older levels it
 * opens the generic chooser list.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

class LiveWallpaperClickListener implements View.OnClickListener
{
    final SettingsPreferenceViewGrid owner;

    LiveWallpaperClickListener(SettingsPreferenceViewGrid owner)
    {
        this.owner = owner;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            String pkg = owner.getContext().getPackageName();
            // The component pairs the running package name with a fixed class name, so that class
            // must be a live wallpaper service declared by this app.
            String cls = "com.meldaren.marineaquarium.livewallpaper.MarineAquariumLiveWallpaper";
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkg, cls));
        }
        else
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        owner.getContext().startActivity(intent);
    }
}
