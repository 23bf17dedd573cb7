/*
 * Progress dialog that inflates its layout in the constructor. The text view therefore exists
 * before the dialog is shown, and setMessage can change the text at any time afterward.
 */
package com.galvolin.clzy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galvolin.clzy.R;

public class LoadingDialog extends Dialog {
	private TextView tv_text;

	public LoadingDialog(Context context, int theme, String text) {
		super(context, theme);
		// A transparent window background leaves only the layout's own drawing visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		setContentView(LayoutInflater.from(context).inflate(
                R.layout.loading_dialog, null) );
		tv_text = (TextView) findViewById(R.id.loading_text);
		tv_text.setText(text);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		tv_text.setText(message);
	}
}
