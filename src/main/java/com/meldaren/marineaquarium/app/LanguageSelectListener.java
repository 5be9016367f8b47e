/*
 * Stores the locale at the clicked index of activity.locales as LocalizedActivity's shared
 * default, then applies it; which must be an index into that list.
 */
package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;

import java.util.Locale;

class LanguageSelectListener implements DialogInterface.OnClickListener{

	private final MarineAquariumActivity activity;

	LanguageSelectListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LocalizedActivity.defaultLocale = (Locale) activity.locales.get(which);
		activity.applyLocale();
	}

}
