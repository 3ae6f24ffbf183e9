/*
 * Immutable result describing one match: a header and command, a reference pid, a formula text,
 * r2, error, a sample count and a probable flag, with value equality over all eight fields. It
 * extends ConstantBase and calls its no-argument constructor.
 */
package app.obd.ui;

import format.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class PidMatch extends ConstantBase {
    public final String header;

    public final String command;

    public final int refPid;

    public final String formula;

    public final double r2;

    public final double error;

    public final int samples;

    public final boolean probable;

    public PidMatch(String header, String command, int refPid, String formula, double r2, double error, int samples, boolean probable) {
        super();
        // Only formula is null-checked, yet hashCode and equals call header methods directly and
        // equals calls command.equals, so header and command must be non-null too.
        Intrinsics.checkNotNullParameter(formula, "formula");
        this.header = header;
        this.command = command;
        this.refPid = refPid;
        this.formula = formula;
        this.r2 = r2;
        this.error = error;
        this.samples = samples;
        this.probable = probable;
    }

    @Override
    public String toString()
    { String header = this.header;
      String command = this.command;
      int refPid = this.refPid;
    { String formula = this.formula;
      double r2 = this.r2;
      double error = this.error;
      int samples = this.samples;
      boolean probable = this.probable;
    { StringBuilder sb = new StringBuilder("Match(header=");
      sb.append(header);
      sb.append(", command=");
      sb.append(command);
      sb.append(", refPid=");
      sb.append(refPid);
      sb.append(", formula=");
      sb.append(formula);
      sb.append(", r2=");
      sb.append(r2);
      sb.append(", error=");
      sb.append(error);
      sb.append(", samples=");
      sb.append(samples);
      sb.append(", probable=");
      sb.append(probable);
      sb.append(")");
    { return sb.toString(); } } } }

    @Override
    public int hashCode()
    { int hash = TextFormatter.mixString(this.header.hashCode() * 31, 31, this.command);
      int withFormula = TextFormatter.mixString(TextFormatter.mixInt(this.refPid, hash, 31), 31, this.formula);
      int withR2 = TextFormatter.mixDouble(this.r2, withFormula, 31);
      int withError = TextFormatter.mixDouble(this.error, withR2, 31);
      int withSamples = TextFormatter.mixInt(this.samples, withError, 31);
    { return Boolean.hashCode(this.probable) + withSamples; } }

    @Override
    public boolean equals(Object other) { if (this != other) { if (!(other instanceof PidMatch)) return false;

      PidMatch match = (PidMatch) other;
      // r2 and error use Double.compare, so NaN equals NaN and 0.0 differs from -0.0; the int and
      // boolean fields compare with ==.
      if (!this.header.equals(match.header)) return false; else if (!this.command.equals(match.command)) return false; else if (this.refPid != match.refPid) return false; else if (!Intrinsics.areEqual(this.formula, match.formula)) return false; else if (Double.compare(this.r2, match.r2) != 0) return false; else if (Double.compare(this.error, match.error) != 0) return false; else if (this.samples != match.samples) return false; else return this.probable == match.probable; } else { return true; } }
}
