/*
 * Creates a Spinner in mode 0, Spinner.MODE_DIALOG; a null context fails the parameter check.
 */
package app.core;

import android.content.Context;
import android.widget.Spinner;
import kotlin.jvm.internal.Intrinsics;


public abstract class SpinnerFactory {
	public static final Spinner createSpinner(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		return new Spinner(context, 0);
	}
}
