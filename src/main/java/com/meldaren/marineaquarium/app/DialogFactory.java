/*
 * Builds yes/no AlertDialogs around the message_dialog layout. The buttons are styled when the
 * dialog shows, and a no-op dismiss listener is attached.
 */
package com.meldaren.marineaquarium.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acrodea.fisi.R;

public class DialogFactory {

	/**
	 * Without a separate no-listener, the negative button simply dismisses the dialog through
	 * DefaultDismissListener.
	 */
	public static AlertDialog createMessageDialog(Context context, int messageResId, DialogInterface.OnClickListener onYes) {
		return createMessageDialog(context, messageResId, onYes, new DefaultDismissListener());
	}

	/**
	 * messageResId is a string resource id, not text. Tapping outside the dialog cancels it, and onShow
	 * restyles both buttons.
	 */
	public static AlertDialog createMessageDialog(Context context, int messageResId, DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root gives a standalone layout, which setView then installs as the
		// dialog's content.
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.message_dialog, null);
		TextView messageText = (TextView) layout.findViewById(R.id.message);
		messageText.setText(messageResId);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(R.string.exit_dialog_yes, onYes);
		builder.setNegativeButton(R.string.exit_dialog_no, onNo);
		builder.setView(layout);
		// create builds the dialog without showing it; the caller decides when to show it.
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnShowListener(new DialogStyleListener(context));
		dialog.setOnDismissListener(new EmptyDismissListener());
		return dialog;
	}

}
