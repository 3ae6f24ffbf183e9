/*
 * Value object holding a raw command's header, command and formula strings. Equality, hashing and
 * the debug string all use those three fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * A raw command the app couldn't classify.
 */
public final class UnknownCommand extends ConstantBase {
  public final String header;
  public final String command;
  public final String formula;

  public UnknownCommand(String header, String command, String formula) {
    this.header = header;
    this.command = command;
    this.formula = formula;
  }

  ///////////////////////////////////////////////////////////////////
  // Comparison methods
  ///////////////////////////////////////////////////////////////////

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    // Only another UnknownCommand can be equal. Fields are compared null-safely through
    // Intrinsics.areEqual.
    if (!(obj instanceof UnknownCommand)) return false;
    UnknownCommand that = (UnknownCommand) obj;
    if (!Intrinsics.areEqual(this.header, that.header)) return false;
    if (!Intrinsics.areEqual(this.command, that.command)) return false;
    if (!Intrinsics.areEqual(this.formula, that.formula)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Unlike equals, this dereferences header and formula, so both must be non-null before the
    // object is hashed. The header hash is scaled by 31 and combined with command, then formula's
    // hash is added.
    return this.formula.hashCode() + Formatter.TextFormatter.combineHash(this.header.hashCode() * 31, 31, this.command);
  }

  @Override
  public final String toString() {
    // Produces Unknown(header=…, command=…, formula=…); appendToString adds the formula value and
    // the closing parenthesis.
    return Formatter.TextFormatter.appendToString(new StringBuilder("Unknown(header=").append(this.header).append(", command=").append(this.command).append(", formula="), this.formula, ")");
  }
}
