/*
 * Decides whether a timestamp string has already been reached by a given epoch-millisecond clock
 * value, trying three ISO formats in turn.
 */
package app.core;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

import kotlin.text.StringsKt;
import text.StringUtils;

public abstract class DateUtils {
   // Parses an ISO instant, offset date-time or local date-time (as UTC); unparseable input gives false.
   public static boolean isBefore(String value, long now) {
      String trimmed = StringUtils.trim(value).toString();
      // Blank input, or the literal text null, counts as no date at all and returns false.
      if (trimmed.length() == 0 || trimmed.equals("null")) {
         return false;
      }

      long toEpochMilli;
      try {
         toEpochMilli = Instant.parse(trimmed).toEpochMilli();
      } catch (Exception e) {
         try {
            toEpochMilli = OffsetDateTime.parse(trimmed).toInstant().toEpochMilli();
         } catch (Exception e1) {
            try {
               // A space between the date and time parts becomes T so ISO local parsing accepts
               // it; the result is read as UTC.
               toEpochMilli = LocalDateTime.parse(StringsKt.replace(trimmed, ' ', 'T', false)).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (Exception e2) {
               return false;
            }
         }
      }

      // True when now is at or past the parsed moment, so equal milliseconds count as reached.
      return now >= toEpochMilli;
   }
}
