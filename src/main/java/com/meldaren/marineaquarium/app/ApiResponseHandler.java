/*
 * Routes each message by the "API" string that its data must carry. Of the three keys checked,
 * only "optionpopup" does anything: it opens the activity's mode dialog.
 */
package com.meldaren.marineaquarium.app;

import android.os.Handler;
import android.os.Message;

class ApiResponseHandler extends Handler {

	private final MarineAquariumActivity activity;

	ApiResponseHandler(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message m) {
		String api = m.getData().getString("API");
		
		// registration
		if(api.compareTo("regist")==0){

		} else if( api.compareTo("cv")==0 ) {
		
		} else if( api.compareTo("optionpopup")==0 ) {
			activity.showModeDialog();
		}
	}

}
