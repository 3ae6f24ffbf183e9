/*
 * Immutable value holding a numeric option value with its Arabic and English labels, compared,
 * hashed and printed using all three fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ChoiceOption {
  public final long rawValue;
  public final String arabicLabel;
  public final String englishLabel;

  public ChoiceOption(long rawValue, String arabicLabel, String englishLabel) {
    this.rawValue = rawValue;
    this.arabicLabel = arabicLabel;
    this.englishLabel = englishLabel;
  }
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ChoiceOption)) return false;
    ChoiceOption that = (ChoiceOption) o;
    if (this.rawValue != that.rawValue) return false;
    if (!Intrinsics.areEqual(this.arabicLabel, that.arabicLabel)) return false;
    if (!Intrinsics.areEqual(this.englishLabel, that.englishLabel)) return false;
    return true;
  }
  @Override public int hashCode() {
    // Fields fold in as 31 * result + field hash, starting from 0; for rawValue 5 the first step
    // gives 5, since Long.hashCode(5) is 5. The labels' hashCode is called directly, so both
    // labels must be non-null here.
    int result = 0;
    result = 31 * result + Long.hashCode(rawValue);
    result = 31 * result + arabicLabel.hashCode();
    result = 31 * result + englishLabel.hashCode();
    return result;
  }
  @Override public String toString() {
    // Produces text such as Option(raw=5, ar=..., en=Fast).
    StringBuilder text = new StringBuilder();
    text.append("Option(");
    text.append("raw=").append(this.rawValue).append(", ");
    text.append("ar=").append(this.arabicLabel).append(", ");
    text.append("en=").append(this.englishLabel);
    text.append(')');
    return text.toString();
  }
}
