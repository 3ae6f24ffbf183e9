/*
 * Holds two independent checks: a case-insensitive comparison of a hex digest string against
 * another string, and a test of whether a dotted version number is above a fixed baseline. Version
 * strings go through parseVersion, which yields a list of integers or null, and any null makes the
 * comparison report false.
 */
package app.core;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import collections.ListUtils2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import util.HashUtils;

public abstract class VersionUtils {
   public static boolean sameDigest(String digest, String other) {
      // A digest that fails the 64-hex-character pattern is rejected outright; other is not
      // pattern-checked and only has to equal digest after lowercasing.
      if (!HashUtils.matches("[a-fA-F0-9]{64}", "compile(...)", digest)) {
         return false;
      } else {
         Locale locale = Locale.ROOT;
         String lowerDigest = digest.toLowerCase(locale);
         Intrinsics.checkNotNullExpressionValue(lowerDigest, "toLowerCase(...)");
         Charset charset = Charsets.UTF_8;
         byte[] digestBytes = lowerDigest.getBytes(charset);
         Intrinsics.checkNotNullExpressionValue(digestBytes, "getBytes(...)");
         String lowerOther = other.toLowerCase(locale);
         Intrinsics.checkNotNullExpressionValue(lowerOther, "toLowerCase(...)");
         byte[] otherBytes = lowerOther.getBytes(charset);
         Intrinsics.checkNotNullExpressionValue(otherBytes, "getBytes(...)");
         // Both sides are lowercased with Locale.ROOT so hex case does not matter;
         // MessageDigest.isEqual returns false when the lengths differ.
         return MessageDigest.isEqual(digestBytes, otherBytes);
      }
   }

   public static boolean isNewerThanBaseline(String version) {
      ArrayList parts = parseVersion(version);
      if (parts == null) {
         return false;
      } else {
         ArrayList baseline = parseVersion("0.84.1");
         if (baseline == null) {
            return false;
         } else {
            // Missing parts count as 0. Comparing 0.84 with 0.84.1 sets 0 against 1 in the third
            // place and gives false, while 0.85 wins at the second place and 1.0 at the first.
            int count = Math.max(parts.size(), baseline.size());

            for(int index = 0; index < count; ++index) {
               Integer part = (Integer)ListUtils2.getOrNull(parts, index);
               int current = part != null ? part : 0;
               Integer basePart = (Integer)ListUtils2.getOrNull(baseline, index);
               int base = basePart != null ? basePart : 0;

               int comparison = Intrinsics.compare(current, base);
               if (comparison != 0) {
                  return comparison > 0;
               }
            }

            return false;
         }
      }
   }

   // Accepts 2 to 4 dot-separated non-negative integers; anything else yields null.
   public static final ArrayList parseVersion(String version) {
      // Empty pieces are kept, so 1..2 or a trailing dot gives a piece that fails toIntOrNull and
      // returns null.
      List pieces = StringsKt.split((CharSequence)version, new char[]{'.'}, false, 0);
      int size = pieces.size();
      if (2 > size || size >= 5) {
         return null;
      } else {
         ArrayList numbers = new ArrayList(CollectionsKt.collectionSizeOrDefault(pieces, 10));
         Iterator iterator = pieces.iterator();

         while(iterator.hasNext()) {
            Number number = (Number)StringsKt.toIntOrNull((String)iterator.next());
            if (number == null) {
               return null;
            }

            // toIntOrNull accepts a leading minus sign, so a piece like -2 parses and must be
            // rejected here; pieces beyond the int range have already given null.
            if (number.intValue() < 0) {
               number = null;
            }

            if (number == null) {
               return null;
            }

            numbers.add(number);
         }

         return numbers;
      }
   }
}
