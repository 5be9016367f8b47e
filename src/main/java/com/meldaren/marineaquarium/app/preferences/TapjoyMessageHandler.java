/*
 * Updates a TapJoyActivity's screen from messages posted to this handler. Every message first
 * dismisses a progress dialog that is showing. When what is 256, it refreshes the item icon, name,
 * price and point balance; when what is 257, it shows the result dialog with an optional message.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.acrodea.fisi.R;

class TapjoyMessageHandler extends android.os.Handler{
	final TapJoyActivity activity;
	TapjoyMessageHandler(TapJoyActivity activity) {
		this.activity = activity;
	}
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	// If we were getting points we can now remove that dialog
    	if (activity.progressDialog!=null && activity.progressDialog.isShowing()) {
    		activity.progressDialog.dismiss();
    	}

    	// For 256, arg1 carries the point balance and obj is text appended after the price and the
    	// balance.
    	if (msg.what == 256) {
    		// If waiting for update, show the item to be purchased & set button
    		if (activity.fishItem != null) {
    			ImageView image = (ImageView)activity.findViewById(R.id.tapjoy_icon);
    			image.setImageResource(activity.fishItem.getIconResId());    			     			
    			TextView itemName = (TextView)activity.findViewById(R.id.tapjoy_itemname);
    			// The standard item shows its display name as is; any other item shows the
    			// scientific name from FishDescription, looked up with the device's display
    			// language.
    			if (activity.fishItem.getDisplayName().equals(activity.context.getResources().getString(R.string.purchase_std_item_name))) {
    				itemName.setText(activity.fishItem.getDisplayName());
    			} else {
    				itemName.setText(new FishDescription(activity.context, activity.fishItem.getDisplayName(), activity.getResources().getConfiguration().locale.getDisplayLanguage()).getScientificName());
    			}
    			activity.buyButton.setText( Integer.toString(activity.fishItem.getPrice())+" "+msg.obj);
    		}
    		// regardless update the point balance
    		if (activity.pointsText != null) {
    			activity.pointsText.setText(Integer.toString(msg.arg1)+ " " +msg.obj);
    		}
    	} else if (msg.what == 257) {
    		if (msg.obj != null) {
    			activity.resultDialog.setMessage((String)msg.obj);
    		}
    		activity.resultDialog.show();
    		// The message view exists only once the dialog is shown, so centring it must come
    		// after show().
    		TextView t = (TextView)activity.resultDialog.findViewById(android.R.id.message);
    		t.setGravity(Gravity.CENTER);       
    	}
    }

}
