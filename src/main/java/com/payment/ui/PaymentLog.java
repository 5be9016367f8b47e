/*
 * Writes the payment screens' messages at debug level and their errors as warnings, both under one
 * tag.
 */
package com.payment.ui;

import android.util.Log;

/**
 * Debug log of the payment screens.
 */
final class PaymentLog
{
    private static final String TAG = "PaymentPopup";

    static void log(String message)
    {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    static void log(Throwable error)
    {
        Log.w(TAG, error);
    }
}
