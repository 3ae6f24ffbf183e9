package app.obd.ui;

import kotlin.collections.SetsKt;

abstract public class LoginErrorCodes  {

    /**
     * Holds 0, the code used for no error.
     */
    public static final int NONE;

    static {
        NONE = 0;
        SetsKt.setOf(new String[] {"INVALID_CREDENTIALS", "INVALID_PASSWORD", "USER_NOT_FOUND", "INVALID_LOGIN", "BANNED", "ACCOUNTS_DISABLED", "ACCOUNT_LOGIN_DISABLED", "USERS_DISABLED"});
    }
}
