package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;

import com.acrodea.fisi.R;

class DialogButtonStyler implements DialogInterface.OnShowListener {
	final ColorPickerDialog owner;


	DialogButtonStyler(final ColorPickerDialog dialog) {
		this.owner = dialog;
	}


	@Override public void onShow(DialogInterface dialog) {
		Button postiveButton = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		postiveButton.setTypeface(null, Typeface.BOLD);
		postiveButton.setTextSize(0, this.owner.context.getResources().getDimensionPixelSize(R.dimen.button_text_size));
		Button negativeButton = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
		negativeButton.setTypeface(null, Typeface.BOLD);
		negativeButton.setTextSize(0, this.owner.context.getResources().getDimensionPixelSize(R.dimen.button_text_size));
	}

}
