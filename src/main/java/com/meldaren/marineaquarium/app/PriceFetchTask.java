/*
 * Fetches a price in the background and caches it in PurchaseManager2.storeName, then asks the
 * activity's handler to open the option popup.
 */
package com.meldaren.marineaquarium.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import org.jsoup.Jsoup;

class PriceFetchTask extends AsyncTask<Void, Void, String> {

	private final MarineAquariumActivity activity;

	PriceFetchTask(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// A cached value skips the network. Any failure is caught and leaves storeName null,
			// for example a timeout after 30 seconds or a page with no price meta tag, so an empty
			// string is returned.
			if(PurchaseManager2.storeName == null){
				PurchaseManager2.storeName = Jsoup.connect("https://play.google.com/store/apps/details?id=com.acrodea.fisi&hl=en")
						.timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get().select("meta[itemprop=price]").first()
						.attr("content");
			}
		} catch (Exception e) {}
		return PurchaseManager2.storeName != null ? PurchaseManager2.storeName : "";
	}

	@Override
	protected void onPostExecute(String price) {
		Message m = activity.handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("API", "optionpopup");
		m.setData(bundle);
		m.sendToTarget();
	}

}
