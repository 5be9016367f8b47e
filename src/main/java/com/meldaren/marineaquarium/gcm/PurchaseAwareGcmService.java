/*
 * Turns incoming intents into app broadcasts or a notification, consulting purchase state along
 * the way. Method a drops the setting action once the trial has expired. For a "notify" command it
 * broadcasts act when a PushReceiver instance exists; otherwise it wakes the screen and posts a
 * notification that opens MarineAquariumActivity. Methods b, c and d rebroadcast their string
 * under the package name plus ".registed" or ".unregisted". The message, notificationId and wake
 * lock are static and shared.
 */
package com.meldaren.marineaquarium.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

public class PurchaseAwareGcmService extends com.c.b.a.a_2 {
    
    private static String action = null;
    private static String message = null;
    private static String notificationId = null;
    /**
     * This value is both the PendingIntent request code and the notification id, so every new
     * notification replaces the last.
     */
    private static int notificationCode = 825534954;
    private static PowerManager.WakeLock wakeLock;
    private void showNotification(Context context,int what,String text,String param) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification m;
        // The full package name always gets the pro icon. Any other package first loads purchase
        // state, and debugOverride then picks the lite icon over the default launcher icon.
        if(context.getApplicationInfo().packageName.equals("com.meldaren.marineaquarium")){
            m = new Notification(R.drawable.ic_launcher_pro, "MarineAquarium", System.currentTimeMillis());
        }else{
            PurchaseManager2.initPurchaseState(context);
            if(PurchaseManager2.debugOverride){
                m = new Notification(R.drawable.ic_launcher_lite, "MarineAquarium", System.currentTimeMillis());
            } else {
                m = new Notification(R.drawable.ic_launcher, "MarineAquarium", System.currentTimeMillis());
            }
        }
        Intent intentTarget=null;
        // Only what == 0 builds a launch intent, one that reopens the app's task as the launcher
        // would.
        if(what == 0){
            intentTarget = new Intent(this, MarineAquariumActivity.class);
            intentTarget.setAction(Intent.ACTION_MAIN);
            intentTarget.addCategory(Intent.CATEGORY_LAUNCHER);
            intentTarget.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent pIntent = PendingIntent.getActivity(context, notificationCode, intentTarget, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(this)
        .setContentIntent(pIntent)
        .setAutoCancel(true)
        .setShowWhen(true)
        .setContentTitle("MarineAquarium")
        .setContentText(text)
        .build();
        // The builder sets no icon, so the icon is copied from m, which exists only to carry the
        // chosen icon.
        notification.icon = m.icon;
        notificationManager.notify(notificationCode, notification);
    }

    /**
     * Holds the text of the last push handed to a PushReceiver; a posted notification resets it to
     * null.
     */
    public static String getMessage() {
        return message;
    }
    public static String getNotificationId() {
        return notificationId;
    }
    /**
     * notificationId is updated before any check, so it changes even for a push that is then
     * dropped.
     */
    @Override
    protected void a(Context context, Intent intent) {
        intent.getStringExtra("date");
        String command =intent.getStringExtra("command");
        String act =intent.getStringExtra("act");
        String message =intent.getStringExtra("message");
        notificationId = intent.getStringExtra("notification_id");

        // act is dereferenced only when trialExpired is true, and must then be non-null. If it
        // matches the gcm_action_setting string, handling ends silently.
        if(PurchaseManager2.trialExpired && act.equals(this.getResources().getString(R.string.gcm_action_setting))) return;

        if("notify".equals(command)){
        
            if(com.meldaren.marineaquarium.push.PushReceiver.getInstance()!=null){
                // The broadcast carries act under "message"; the text itself is reached through
                // getMessage.
                Intent anotherIntent = new Intent(context.getApplicationInfo().packageName+".message");
                anotherIntent.putExtra("message",act);
                PurchaseAwareGcmService.message = message;
                this.getBaseContext().sendBroadcast(anotherIntent);
            }else{

                // The wake lock is created once and shared; each push that has no receiver holds
                // it for ten seconds, enough to wake the screen, then it lets go.
                if (wakeLock == null) {
                    //If wakelock not initialized create one
                    PowerManager mgr =
                            (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM");
                }

                wakeLock.acquire(10000);
                PurchaseAwareGcmService.action = act;
                PurchaseAwareGcmService.message = null;
                this.showNotification(context, 0, message, null);

            }
        }

    }

    
    /**
     * Shares the ".unregisted" action with d, but sends the text under "message" with an "err: "
     * prefix instead of "regid".
     */
    @Override
    public void b(Context context, String message) {
        Intent anotherIntent = new Intent(context.getApplicationInfo().packageName+".unregisted");
        anotherIntent.putExtra("message","err: "+message);
        this.getBaseContext().sendBroadcast(anotherIntent);
    }

    @Override
    public void c(Context context, String registrationId) {
        Log.w("registration id:",String.valueOf(registrationId));
        Intent anotherIntent = new Intent(context.getApplicationInfo().packageName+".registed");
        anotherIntent.putExtra("regid",registrationId);
        this.getBaseContext().sendBroadcast(anotherIntent);
    }

    @Override
    protected void d(Context context, String registrationId) {
        Log.w("unregistration id:",registrationId);
        Intent anotherIntent = new Intent(context.getApplicationInfo().packageName+".unregisted");
        anotherIntent.putExtra("regid",registrationId);
        this.getBaseContext().sendBroadcast(anotherIntent);
    }
    
}
