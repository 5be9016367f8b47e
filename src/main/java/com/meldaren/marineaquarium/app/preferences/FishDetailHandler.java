/*
 * Handler tied to one FishDetailActivity that calls its refresh method for messages whose what
 * code is 4096 and ignores every other code.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.os.Handler;
import android.os.Message;

class FishDetailHandler extends Handler
{
	final FishDetailActivity activity;


	FishDetailHandler(final FishDetailActivity fishDetailActivity) {
		super();
		this.activity = fishDetailActivity;
	}


	@Override public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 4096) {
			this.activity.refresh();
		}
	}

}
