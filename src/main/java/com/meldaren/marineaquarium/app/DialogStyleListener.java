package com.meldaren.marineaquarium.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;

import com.acrodea.fisi.R;

/**
 * When an AlertDialog is shown, makes both of its buttons bold and sizes their text from the
 * button_text_size dimension.
 */
final class DialogStyleListener implements DialogInterface.OnShowListener {

	final Context context;

	DialogStyleListener(Context context) {
		this.context = context;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Button yes = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		yes.setTypeface(null, Typeface.BOLD);
		// getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
		// being scaled a second time.
		yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.button_text_size));
		Button no = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
		no.setTypeface(null, Typeface.BOLD);
		no.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.button_text_size));
	}

}
