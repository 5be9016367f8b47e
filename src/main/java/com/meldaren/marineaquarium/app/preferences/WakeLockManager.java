/*
 * Holds or releases one screen-dim wake lock according to a sleep mode and the charging state.
 * attach must run first to create the lock, since before that every lock update does nothing.
 * start re-applies the stored mode and registers a BatteryReceiver, which updates charging and
 * re-applies mode 2. stop releases the lock and unregisters that receiver.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class WakeLockManager 
{
    public static final WakeLockManager INSTANCE = new WakeLockManager();
    private PowerManager.WakeLock wakeLock;
    Context context;
    /**
     * The last requested mode, kept so start() can re-apply it. Mode 0 releases the lock, 1 holds
     * it, 2 holds it while charging, and any other value releases it.
     */
    int mode = 0;
    /**
     * Written by BatteryReceiver. It stays false until the first battery broadcast, so mode 2
     * releases the lock until then.
     */
    boolean charging = false;
    /**
     * Set by start() only when a context is attached, and cleared by stop().
     */
    BroadcastReceiver receiver = null;

    public static WakeLockManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns true only when the lock state actually changed. It does nothing before attach, and
     * the isHeld checks keep acquire and release from being repeated.
     */
    private boolean updateWakeLock(boolean target)
    {
        boolean changed = false;
        if (wakeLock == null) 
        {
            return changed;
        }
        if (target && (!wakeLock.isHeld()))
        {
            if (wakeLock != null)
            {
                wakeLock.acquire();
                changed = true;
            }
        } 
        else if (!target && wakeLock.isHeld())
        {
            if (wakeLock != null) 
            {
                wakeLock.release(); 
                changed = true;
            } 
        } 
        return changed;
    }
    /**
     * The mode is stored before it is applied so start() and BatteryReceiver can reuse it.
     * Example: with mode 2 while charging the lock is acquired, and a later broadcast showing the
     * device unplugged re-runs setMode(2) and releases it.
     */
    public void setMode(int target)
    {
        mode = target;
        if (target == 0)
        {
            updateWakeLock(false);
        }
        else if(target == 1) 
        {
            updateWakeLock(true);
        } 
        else if(target == 2)
        {
            if(charging) 
                updateWakeLock(true);
            else 
                updateWakeLock(false); 
        }
        else 
        {
            updateWakeLock(false); 
        }  
    }
    public void attach(Context c)
    {
        context = c; 
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // A screen-dim lock keeps the screen on but lets it dim; its tag is this class's name.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getName());
    }
    public void stop() 
    {
        updateWakeLock(false);
        try
        {
            // Unregistering is guarded like registration, and any exception it throws is swallowed
            // so stop still clears the receiver.
            if(context != null && receiver != null) 
            {
                context.unregisterReceiver(receiver); 
            }
        } catch(Exception e) {  }
        // Cleared so a repeated stop does not try to unregister again.
        receiver = null;
    }
    public void start()
    {
        // The stored mode is applied first, using the last known charging value, before any new
        // battery broadcast arrives.
        setMode(mode);
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_BATTERY_CHANGED);
        if(context != null)
        {
            receiver = new BatteryReceiver(this);
            // Battery-changed broadcasts are sticky, so the receiver gets the current battery
            // state soon after registering and sets charging from it.
            context.registerReceiver(receiver, f);
        }
        else 
            receiver = null;
    }
}
