/*
 * Builds an AlertDialog with up and down buttons around an editable number, for choosing an
 * integer from minValue to maxValue. The constructor inflates the layout and wires the button
 * listeners, which change this object's package-private fields directly. show displays the dialog,
 * and its OK handler parses the text and passes the result to the NumberSelectListener.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.acrodea.fisi.R;

public class NumberPickerDialog
{
	int maxValue = 20;
	int minValue = 0;
	int value = 0;
	Context context;
	EditText numberEditText;
	NumberSelectListener listener;
	private Button upButton;
	private Button downButton;
	private AlertDialog dialog;
	private View view;
	/**
	 * When set, updateText shows the random label at minValue and X at 0, and the OK handler maps
	 * them back to -1 and 0.
	 */
	boolean allowRandom;

	public NumberPickerDialog(Context context, NumberSelectListener listener, int minValue, int maxValue, int value)
	{
		this.context = context;
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.value = value;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.wheel_popup, null);
		setupViews();
	}

	/**
	 * The shown number comes from the value field rather than the number argument; every caller
	 * passes value itself. The minValue test runs first, so if minValue is 0 the random label wins
	 * over X.
	 */
	final void updateText(EditText numberEditText, int number)
	{
		if(allowRandom && number == minValue)
		{
			numberEditText.setText(context.getString(R.string.random_count));
		}
		else if(allowRandom && number == 0)
		{
			numberEditText.setText("X");
		}
		else
		{
			numberEditText.setText("" + value);
		}
	}

	private void setupViews()
	{
		upButton = (Button) view.findViewById(R.id.upButton);
		downButton = (Button) view.findViewById(R.id.downButton);
		numberEditText = (EditText) view.findViewById(R.id.numberEditText);
		updateText(numberEditText, value);

		upButton.setOnClickListener(new UpButtonListener(this));

		downButton.setOnClickListener(new DownButtonListener(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(android.R.string.ok, new OkButtonListener(this));
		builder.setNegativeButton(android.R.string.cancel, new CancelButtonListener(this));
		builder.setView(view);
		dialog = builder.create();
		// Keeps the soft keyboard hidden when the dialog window appears.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setOnShowListener(new DialogShowListener(this));
	}

	public void show()
	{
		dialog.show();
	}


}
