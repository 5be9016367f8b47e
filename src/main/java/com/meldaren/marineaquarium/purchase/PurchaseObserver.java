package com.meldaren.marineaquarium.purchase;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Base for UI-side listeners. Subclasses receive restore results and purchase-state changes, and
 * purchase changes arrive on the handler given here.
 */
public abstract class PurchaseObserver {
    private static final Class<?>[] startActivityParamTypes = new Class<?>[] {
            IntentSender.class,
            Intent.class,
            Integer.TYPE,
            Integer.TYPE,
            Integer.TYPE
    };
    
    private Context context;
    private Method startActivityMethod;
    
    private Handler handler;
    private Object[] startActivityArgs;
    
    /**
     * Observes purchases for the given context, posting state changes on the handler. The
     * context's startIntentSender, where it has one, starts the market's purchase screens.
     */
    public PurchaseObserver(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        try {
            startActivityMethod = context.getClass().getMethod("startIntentSender", startActivityParamTypes);
            // The argument array is allocated once and reused by every startPendingIntent call on
            // this observer.
            startActivityArgs = new Object[5];
        } catch (NoSuchMethodException e) {
            startActivityMethod = null;
        }
    }
    
    /**
     * Shows the purchase screen. With startIntentSender all three flag arguments are 0; otherwise
     * the intent is sent directly. Failures are only logged, and the caller is not told.
     */
    void startPendingIntent(PendingIntent pendingIntent, Intent intent) {
        if (startActivityMethod != null) {
            try {
                startActivityArgs[0] = pendingIntent.getIntentSender();
                startActivityArgs[1] = intent;
                startActivityArgs[2] = Integer.valueOf(0);// flagsMask
                startActivityArgs[3] = Integer.valueOf(0);// flagsValues
                startActivityArgs[4] = Integer.valueOf(0);// extraFlags
                startActivityMethod.invoke(context, startActivityArgs);
            } catch (Exception e) {
                Log.e("PurchaseObserver", "error starting activity", e);
            }
        } else {
            try {
                pendingIntent.send(context, 0 /* code */, intent);
            } catch (PendingIntent.CanceledException e) {
                Log.e("PurchaseObserver", "error starting activity", e);
            }
        }
    }
    
    public abstract void onRestoreResult(RestoreResponse response, BillingResult result);
    
    public abstract void onPurchaseStateChanged(PurchaseState purchaseState,
            String productId, int quantity, long purchaseTime,
            String developerPayload);

    void postPurchaseStateChanged(final PurchaseState purchaseState,
            final String productId, final int quantity,
            final long purchaseTime, final String developerPayload) {
        // Posting runs onPurchaseStateChanged on the handler's thread, so worker threads can
        // report to UI code.
        handler.post(new PurchaseStateNotifier(this, purchaseState, productId,
                quantity, purchaseTime, developerPayload));
    }
}
