/*
 * Builds a color picker with separate red, green and blue seek bars over one packed int color. The
 * constructor inflates the layout once and wires each bar to its channel listener. The listeners
 * change the color field directly and repaint a shared swatch. show() wraps that view in an
 * AlertDialog, and OK passes the color on.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;

public class ColorPickerDialog
{
	Context         context;
	IntSelectionListener listener;
	int color;

	private View dialogView;

	public ColorPickerDialog(Context context, IntSelectionListener listener, int color)
	{
		this.context = context;
		this.listener = listener;
		this.color = color;

		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated once, here, and the same instance is reused by show().
		dialogView = factory.inflate(R.layout.color_picker_dialog, null);
		initViews();
	}

	private void initViews()
	{
		// A space is added so that the label and the formatted number read apart, e.g. "Red (
		// 51)".
		final String colorR = context.getResources().getString(R.string.color_red) + " ";
		final String colorG = context.getResources().getString(R.string.color_green) + " ";
		final String colorB = context.getResources().getString(R.string.color_blue) + " ";

		final TextView valueR = (TextView) dialogView.findViewById(R.id.color_txt_r);
		// Each channel is masked and shifted out of the packed color. For 0xFF336699, red is 0x33
		// = 51, green is 0x66 = 102 and blue is 0x99 = 153. The %3d pads each one to three
		// characters.
		valueR.setText(String.format("%s(%3d)", colorR, (color & 0x00ff0000) >> 16));

		final TextView valueG = (TextView) dialogView.findViewById(R.id.color_txt_g);
		valueG.setText(String.format("%s(%3d)", colorG, (color & 0x0000ff00) >> 8));
		
		final TextView valueB = (TextView)dialogView.findViewById(R.id.color_txt_b);
		valueB.setText(String.format("%s(%3d)", colorB, (color & 0x000000ff)));
		
		final TextView  colorViewer = (TextView)dialogView.findViewById(R.id.colorViewer);
		colorViewer.setBackgroundColor(color);
		colorViewer.setOnClickListener(new ColorViewClickListener(this));
		
		SeekBar seekR = (SeekBar) dialogView.findViewById(R.id.SeekBarR);
		// The progress is set before the listener is attached, so this initial value does not run
		// the channel listener.
		seekR.setProgress((color & 0x00ff0000) >> 16);
		seekR.setOnSeekBarChangeListener(new RedSeekListener(this, valueR, colorR, colorViewer));
		
		SeekBar seekG = (SeekBar) dialogView.findViewById(R.id.SeekBarG);
		seekG.setProgress((color & 0x0000ff00) >> 8);
		seekG.setOnSeekBarChangeListener(new GreenSeekListener(this, valueG, colorG, colorViewer));
		
		SeekBar seekB = (SeekBar) dialogView.findViewById(R.id.SeekBarB);
		seekB.setProgress((color & 0x000000ff));
		// All three listeners share this dialog's color field and the one colorViewer swatch, so a
		// change to any channel keeps the other two.
		seekB.setOnSeekBarChangeListener(new BlueSeekListener(this, valueB, colorB, colorViewer));
	}

	public void show()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(android.R.string.ok, new ColorOkListener(this));
		// The negative button gets a separate listener, so Cancel does not pass the edited color
		// on.
		builder.setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this));
		builder.setView(dialogView);

		AlertDialog theDialog = builder.create();
		// The styler runs when the dialog is shown.
		theDialog.setOnShowListener(new DialogButtonStyler(this));
		// This keeps the soft keyboard hidden while the picker is open.
		theDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		theDialog.show();
	}
}
