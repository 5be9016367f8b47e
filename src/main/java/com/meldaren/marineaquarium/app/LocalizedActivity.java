/*
 * Base activity that forces a chosen locale onto its resources when it is created and when it
 * receives a new intent. defaultLocale is static, so every subclass shares one choice; it starts
 * as English.
 */
package com.meldaren.marineaquarium.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import java.util.Locale;

public class LocalizedActivity extends Activity {

    protected static Locale defaultLocale = new Locale("en");
    
    protected void applyLocale(){
    	// Nothing is applied unless PurchaseManager2.hasChanged is true, so setting defaultLocale
    	// alone has no effect.
    	if(PurchaseManager2.hasChanged){
    		Locale.setDefault(defaultLocale);
    		Configuration c = getResources().getConfiguration();
    		c.locale = defaultLocale;
    		getResources().updateConfiguration(c, getResources().getDisplayMetrics());
    	}
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		applyLocale();
	}

}
