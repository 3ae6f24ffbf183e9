/*
 * Holds one immutable scan outcome of nine fields, all set once by the constructor, with value
 * equality, a matching hash and a readable dump. equals, hashCode and toString each cover all nine
 * fields, so two results with the same field values behave as equal map keys or set members.
 * isUsable is the one derived check: it needs an account, fewer than two of our accounts, and at
 * least one of three kinds of supporting evidence.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ScanResult3 {
    public final LocalizedTarget account;
    public final boolean amountFound;
    public final boolean readable;
    public final String reference;
    public final boolean dated;
    public final int ourAccounts;
    public final boolean oldAccount;
    public final boolean counterparty;
    public final Integer otherAmount;

    public ScanResult3(LocalizedTarget account, boolean amountFound, boolean readable, String reference, boolean dated, int ourAccounts, boolean oldAccount, boolean counterparty, Integer otherAmount) {
        this.account = account;
        this.amountFound = amountFound;
        this.readable = readable;
        this.reference = reference;
        this.dated = dated;
        this.ourAccounts = ourAccounts;
        this.oldAccount = oldAccount;
        this.counterparty = counterparty;
        this.otherAmount = otherAmount;
    }

    /**
     * Example: account present, ourAccounts 1, reference null, dated false, amountFound true and
     * counterparty true gives true; with counterparty false it gives false. readable, oldAccount
     * and otherAmount never affect the result, and an ourAccounts of 2 or more rejects whatever
     * the evidence.
     */
    public final boolean isUsable() {
        return this.account != null && this.ourAccounts < 2 && (this.reference != null || this.dated || (this.amountFound && this.counterparty));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanResult3)) {
            return false;
        }
        ScanResult3 other = (ScanResult3) obj;
        LocalizedTarget otherAccount = other.account;
        // Intrinsics.areEqual is the null-tolerant equals for the three reference fields, so two
        // nulls match; the primitive fields compare directly.
        if (!Intrinsics.areEqual(this.account, otherAccount) || this.amountFound != other.amountFound || this.readable != other.readable || !Intrinsics.areEqual(this.reference, other.reference) || this.dated != other.dated || this.ourAccounts != other.ourAccounts || this.oldAccount != other.oldAccount || this.counterparty != other.counterparty || !Intrinsics.areEqual(this.otherAmount, other.otherAmount)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        LocalizedTarget account = this.account;
        int otherHash = 0;
        // Fields are folded in the same order that equals compares them; a null account, reference
        // or otherAmount contributes 0 instead of throwing.
        int hash = J.b_2.d(J.b_2.d((account == null ? 0 : account.hashCode()) * 31, this.amountFound, 31), this.readable, 31);
        String reference = this.reference;
        int hash2 = J.b_2.d((hash + (reference == null ? 0 : reference.hashCode())) * 31, this.dated, 31);
        int hash3 = J.b_2.d(J.b_2.d(J.b_2.b(this.ourAccounts, hash2, 31), this.oldAccount, 31), this.counterparty, 31);
        Integer amount = this.otherAmount;
        if (amount != null) {
            otherHash = amount.hashCode();
        }
        return hash3 + otherHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Result(account=");
        sb.append(this.account);
        sb.append(", amountFound=");
        sb.append(this.amountFound);
        sb.append(", readable=");
        sb.append(this.readable);
        sb.append(", reference=");
        sb.append(this.reference);
        sb.append(", dated=");
        sb.append(this.dated);
        sb.append(", ourAccounts=");
        sb.append(this.ourAccounts);
        sb.append(", oldAccount=");
        sb.append(this.oldAccount);
        sb.append(", counterparty=");
        sb.append(this.counterparty);
        sb.append(", otherAmount=");
        sb.append(this.otherAmount);
        sb.append(")");
        return sb.toString();
    }
}
