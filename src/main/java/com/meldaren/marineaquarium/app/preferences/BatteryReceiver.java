/*
 * Tracks whether the device is charging from battery broadcasts and writes that flag into the
 * WakeLockManager that registered this receiver in start(). It re-applies the manager's mode only
 * when that mode depends on charging.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver
{
    /**
     * The manager whose charging flag this receiver updates; start() passes itself here.
     */
    final WakeLockManager owner;

    BatteryReceiver(WakeLockManager owner)
    {
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Only battery-changed broadcasts are handled; any other action is ignored.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED))
        {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // A device counts as charging when its status says so or it is plugged into AC or USB.
            boolean isCharging =
                    (status == BatteryManager.BATTERY_STATUS_CHARGING)
                    || (plugged == BatteryManager.BATTERY_PLUGGED_AC)
                    || (plugged == BatteryManager.BATTERY_PLUGGED_USB);
            if (isCharging)
                owner.charging = true;
            else 
                owner.charging = false;
            // Mode 2 is the charge-dependent mode, so calling setMode(2) again acquires or
            // releases the lock for the new charging state. Modes 0 and 1 ignore charging and need
            // no refresh.
            if(owner.mode == 2) owner.setMode(owner.mode); 
        }
    }
}
