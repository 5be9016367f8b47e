/*
 * Builds a CONFIRM_NOTIFICATIONS request carrying the given notification ids, runs it through the
 * shared billing service, hands the response to sendBundle, and returns the response's request id.
 */
package com.meldaren.marineaquarium.purchase;

import android.os.Bundle;
import android.os.RemoteException;

class ConfirmNotificationsRequest extends BillingRequest {
    final String[] notificationIds;
    final PurchaseManager service;

    public ConfirmNotificationsRequest(PurchaseManager service, int startId, String[] notifyIds) 
    {
        super(service, startId);
        this.service = service;
        this.notificationIds = notifyIds;
    }

    @Override
    protected long runRequest() throws RemoteException {
        Bundle request = newRequestBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notificationIds);
        Bundle response = PurchaseManager.billingService.execute(request);
        sendBundle("confirmNotifications", response);

        // Bundle.getLong returns the supplied default when REQUEST_ID is absent from the response.
        return response.getLong("REQUEST_ID", PurchaseManager2.installDatetimeCache);
    }
}
