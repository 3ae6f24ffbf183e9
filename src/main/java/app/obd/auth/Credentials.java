package app.obd.auth;

import java.io.IOException;

import app.core.InputValidation;

/** Sign-in field checks of the licence screen, on top of InputValidation. */
public final class Credentials {
    private Credentials() {
    }

    /** The username without invisible, control and format characters. */
    public static String normalizeUsername(String username) {
        try {
            return InputValidation.stripInvisibleChars(username);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isWellFormed(String username, String password) {
        return InputValidation.isValidCredentials(username, password);
    }
}
