/*
 * Helpers for typed contact values. One substitutes a fallback for blank input; the other trims an
 * email and a mobile number and stores each in the saved-contact preferences only if it passes
 * validation.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import text.StringUtils;

public abstract class ContactPrefs {
    public static final String valueOrDefault(String typed, String fallback) {
        Intrinsics.checkNotNullParameter(typed, "typed");
        // Blank means empty or whitespace only, so "  " yields the fallback while " a " is
        // returned as given, untrimmed.
        return StringsKt.isBlank(typed) ? fallback : typed;
    }

    public static final void saveContactInfo(Context context, String email, String mobile) {
        Intrinsics.checkNotNullParameter(context, "c");
        String trimmedMobile = null;
        String trimmedEmail = email == null ? null : StringUtils.trim(email).toString();
        if (trimmedEmail == null) {
            trimmedEmail = "";
        }
        if (mobile != null) {
            trimmedMobile = StringUtils.trim(mobile).toString();
        }
        if (trimmedMobile == null) {
            trimmedMobile = "";
        }
        // Mode 0 is private mode. A value that fails validation is skipped, so any value stored
        // earlier under that key stays in place.
        SharedPreferences.Editor edit = context.getSharedPreferences("saved-contact", 0).edit();
        if (InputValidator.isValidEmail(trimmedEmail)) {
            edit.putString("email", trimmedEmail);
        }
        if (InputValidator.isValidPhone(trimmedMobile)) {
            edit.putString("mobile", trimmedMobile);
        }
        // apply writes asynchronously and still runs when neither value validated, in which case
        // nothing changes.
        edit.apply();
    }
}
