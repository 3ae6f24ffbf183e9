/*
 * Immutable value holding titleAr, titleEn, whyAr, whyEn, a granted flag and an id; equality and
 * hashing cover all six fields.
 */
package app.obd.ui;

import format.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionItem {
    public final String titleAr;

    public final String titleEn;

    public final String whyAr;

    public final String whyEn;

    public final boolean granted;

    public final String id;

    public PermissionItem(String titleAr, String titleEn, String whyAr, String whyEn, boolean granted, String id) {
        this.titleAr = titleAr;
        this.titleEn = titleEn;
        this.whyAr = whyAr;
        this.whyEn = whyEn;
        this.granted = granted;
        this.id = id;
    }

    @Override
    public String toString()
    { StringBuilder sb = new StringBuilder("Item(titleAr=");
      sb.append(this.titleAr);
      sb.append(", titleEn=");
      sb.append(titleEn);
      sb.append(", whyAr=");
      sb.append(this.whyAr);
      sb.append(", whyEn=");
      sb.append(this.whyEn);
      sb.append(", granted=");
      sb.append(this.granted);
      sb.append(", id=");
    { return TextFormatter.appendAndBuild(sb, this.id, ")"); } }

    @Override
    public int hashCode()
    { int hash = TextFormatter.mixString(TextFormatter.mixString(TextFormatter.mixString(this.titleAr.hashCode() * 31, 31, this.titleEn), 31, this.whyAr), 31, this.whyEn);
      hash = TextFormatter.mixBoolean(hash, this.granted, 31);
    { return hash + this.id.hashCode(); } }

    @Override
    public boolean equals(Object other)
    { if (this != other) { if ((other instanceof PermissionItem)) { PermissionItem item = (PermissionItem) other;
      String left = this.titleAr, right = item.titleAr;
      if (Intrinsics.areEqual(left, right)) { left = this.titleEn; right = item.titleEn;

      if (Intrinsics.areEqual(left, right)) { left = this.whyAr; right = item.whyAr;

      if (Intrinsics.areEqual(left, right)) { left = this.whyEn; right = item.whyEn;

      if (Intrinsics.areEqual(left, right)) { boolean grantedLeft = this.granted, grantedRight = item.granted;

      if (grantedLeft == grantedRight) { left = this.id; right = item.id;

      if (Intrinsics.areEqual(left, right)) { return true; } } } } } } }

      // Reached for objects of other types as well; the final true covers the same-object case.
      return false; } return true; }
}
