package app.obd.auth;

import app.core.InputValidation;

/** Sign-in field checks of the licence screen, on top of InputValidation. */
public final class Credentials {
    private Credentials() {
    }

    /** The username without invisible, control and format characters. */
    public static String normalizeUsername(String username) {
        return InputValidation.stripInvisibleChars(username);
    }

    public static boolean isWellFormed(String username, String password) {
        return InputValidation.isValidCredentials(username, password);
    }
}
