/*
 * Scroll listener that pages a list: when the user nears the end, it shows the popup's footer view
 * and asks the popup to load the next PAGE_SIZE items, until the list holds limit items.
 */
package com.payment.ui;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener
{
    final int limit;
    final int requestType;
    final PaymentPopup dialog;

    ScrollListener(PaymentPopup dlg, int limit, int requestType)
    {
        this.dialog = dlg;
        this.limit = limit;
        this.requestType = requestType;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {}

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Hidden lists are skipped, as are scrolls that arrive while a load is already in flight.
        if (!(view.isShown()) || dialog.loading)
        {
            return;
        }

        // Footer rows are subtracted so the counts cover real items only.
        int footerCount = dialog.listView.getFooterViewsCount();
        int adjustedVisibleItemCount = visibleItemCount - footerCount;
        int adjustedTotalItemCount = totalItemCount - footerCount;

        // At or past the limit no further pages are requested, and any footer left over is
        // removed.
        if (adjustedTotalItemCount >= limit)
        {
            if (dialog.listView.getFooterViewsCount() > 0)
            {
                dialog.listView.removeFooterView(dialog.footerView);
            }

            return;
        }

        // Request the next page once the list is scrolled close to its end
        if (firstVisibleItem >= (adjustedTotalItemCount - adjustedVisibleItemCount) - (adjustedVisibleItemCount / 4))
		{
            // For example, 20 items with 8 visible give a threshold of 20 - 8 - 2 = 10, so loading
            // starts once the first visible row is 10 or more.
            dialog.loading = true;

            if (dialog.listView.getFooterViewsCount() < 1)
            {
                dialog.listView.addFooterView(dialog.footerView);
            }

            // The requested range starts one past the current item count and spans PAGE_SIZE
            // positions, such as 21 to 20 + PAGE_SIZE.
            boolean requested = PaymentPopup.loadMore(dialog, requestType, adjustedTotalItemCount + 1,
                    adjustedTotalItemCount + PaymentPopup.PAGE_SIZE, true);

            // If the popup declines the request, the flag and footer are rolled back so a later
            // scroll can try again.
            if (!requested)
            {
                dialog.loading = false;

                dialog.listView.removeFooterView(dialog.footerView);
            }
		}
    }
}
