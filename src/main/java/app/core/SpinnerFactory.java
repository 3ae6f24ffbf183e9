package app.core;

import android.content.Context;
import android.widget.Spinner;

import runtime.KotlinIntrinsics;

public abstract class SpinnerFactory {
	/**
	 * Mode 0 is Spinner.MODE_DIALOG, so choices open in a dialog.
	 */
	public static final Spinner createSpinner(Context context) {
		KotlinIntrinsics.checkNotNullParameter(context, "context");
		return new Spinner(context, 0);
	}
}
