/*
 * Turns incoming intents into app broadcasts or a notification. Method a acts only on a "notify"
 * command. When a PushReceiver instance exists, it broadcasts act and keeps the message text for
 * getMessage; otherwise it wakes the screen and posts a notification that opens
 * MarineAquariumActivity. Methods b, c and d rebroadcast their string under the package name plus
 * ".registed" or ".unregisted". The message, notificationId and wake lock are static, so all
 * instances share them.
 */
package com.meldaren.marineaquarium;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;

public class GcmIntentService extends com.c.b.a.a_2 {
    
    private static String action = null;
    private static String message = null;
    private static String notificationId = null;
    /**
     * One fixed code is both the PendingIntent request code and the notification id, so each new
     * notification replaces the previous one.
     */
    private static int notificationCode = 825534954;
    private static PowerManager.WakeLock wakeLock;
    /**
     * Builds and posts a notification showing text. The builder below sets no icon, so the
     * throwaway Notification m only carries the chosen icon, which is copied across before
     * posting.
     */
    private void showNotification(Context context,int what,String text,String param) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification m;
        // The full package name picks the pro icon and any other package gets the lite icon; the
        // notification built below takes that icon.
        if(context.getApplicationInfo().packageName.equals("com.meldaren.marineaquarium")){
            m = new Notification(R.drawable.ic_launcher_pro, "MarineAquarium", System.currentTimeMillis());
        }else{                
            m = new Notification(R.drawable.ic_launcher_lite, "MarineAquarium", System.currentTimeMillis());
        }
        Intent intentTarget=null;
        // Only what == 0 gives a launch intent. MAIN with LAUNCHER and these flags reopens the
        // app's task the way the launcher icon does.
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
        notification.icon = m.icon;
        notificationManager.notify(notificationCode, notification);
    }

    /**
     * Returns the text kept by the last "notify" push that found a PushReceiver. It is null before
     * any such push and after one that posted a notification.
     */
    public static String getMessage() {
        return message;
    }
    /**
     * Every intent that a handles sets this value, whatever its command, and it is null when the
     * extra is missing.
     */
    public static String getNotificationId() {
        return notificationId;
    }
    /**
     * notificationId is updated before the command is checked. Any command other than "notify"
     * ends after the log lines.
     */
    @Override
    protected void a(Context context, Intent intent) {
        String date =intent.getStringExtra("date");
        String command =intent.getStringExtra("command");
        String act =intent.getStringExtra("act");
        String message =intent.getStringExtra("message");
        notificationId = intent.getStringExtra("notification_id");

        // Log.w throws on a null message, so a missing extra is logged as "null".
        Log.w("date:",String.valueOf(date));
        Log.w("command:",String.valueOf(command));
        Log.w("act:",String.valueOf(act));
        Log.w("message:",String.valueOf(message));
        Log.w("strNotification_id:",String.valueOf(notificationId));
        
        
        if("notify".equals(command)){
        
            if(com.meldaren.marineaquarium.push.PushReceiver.getInstance()!=null){
                // The action is the package name plus ".message", and the extra carries act rather
                // than the text; the text is reached through getMessage.
                Intent anotherIntent = new Intent(context.getApplicationInfo().packageName+".message");
                anotherIntent.putExtra("message",act);
                GcmIntentService.message = message;
                this.getBaseContext().sendBroadcast(anotherIntent);
            }else{

                // One wake lock is shared across calls; each push that has no receiver holds it for
                // ten seconds, enough to wake the screen, then it lets go.
                if (wakeLock == null) {
                    //If wakelock not initialized create one
                    PowerManager mgr =
                            (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM");
                }

                wakeLock.acquire(10000);
                GcmIntentService.action = act;
                GcmIntentService.message = null;
                this.showNotification(context, 0, message, null);

            }
        }

    }

    
    /**
     * Uses the same ".unregisted" action as d, but puts the text under "message" with an "err: "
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
