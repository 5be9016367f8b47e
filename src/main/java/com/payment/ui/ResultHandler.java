/*
 * Subclasses receive read progress, per-request failures with error details, and the list items
 * delivered for a request.
 */
package com.payment.ui;

abstract class ResultHandler
{
    protected abstract void onProgress(int numRead, int totalCount);
    protected abstract void onFailure(int requestId, int errorClass, int errorCode, String errorMessage);
    protected abstract void onItem(int requestId, ListItem item);
}
