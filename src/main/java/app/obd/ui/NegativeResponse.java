/*
 * A SignatureResult carrying a refusal code. Two instances are equal only when their codes match,
 * and toString prints the result as Refused(nrc=…).
 */
package app.obd.ui;

import app.core.SignatureResult;

public final class NegativeResponse extends SignatureResult {
    public final int negativeResponseCode;

    /**
     * Any int is stored as given, with no range check.
     */
    public NegativeResponse(int negativeResponseCode) {
        this.negativeResponseCode = negativeResponseCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof NegativeResponse) && this.negativeResponseCode == ((NegativeResponse) obj).negativeResponseCode;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.negativeResponseCode);
    }

    @Override
    public final String toString() {
        return "Refused(nrc=" + this.negativeResponseCode + ")";
    }
}
