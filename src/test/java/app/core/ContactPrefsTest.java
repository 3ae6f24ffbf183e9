package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactPrefsTest {
    @Test
    public void onlyValidContactDetailsReplaceTheSavedOnes() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferences saved = c.getSharedPreferences("saved-contact", 0);
        ContactPrefs.saveContactInfo(c, " driver@mail.example ", " 01012345678 ");
        assertEquals("driver@mail.example", saved.getString("email", null));
        assertEquals("01012345678", saved.getString("mobile", null));

        ContactPrefs.saveContactInfo(c, "not-an-email", "12");
        ContactPrefs.saveContactInfo(c, null, null);
        assertEquals("driver@mail.example", saved.getString("email", null));
        assertEquals("01012345678", saved.getString("mobile", null));

        assertEquals("saved", ContactPrefs.valueOrDefault("  ", "saved"));
        assertEquals("typed", ContactPrefs.valueOrDefault("typed", "saved"));
    }
}
