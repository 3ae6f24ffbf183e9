/*
 * Builds an OkHttp Headers object from alternating name and value strings, trimming every entry
 * and checking each pair, so malformed input fails with IllegalArgumentException before Headers.of
 * sees it. The two check methods are public and can also be called on their own.
 */
package app.core;

import kotlin.internal.ProgressionUtilKt;
import okhttp3.internal.Util;
import okhttp3.Headers;
import text.StringUtils;

public abstract class HttpHeaders {
   public static Headers headersOf(String... namesAndValues) {
      // An odd count would leave the last name without a value.
      if (namesAndValues.length % 2 != 0) {
         throw new IllegalArgumentException("Expected alternating header names and values");
      }

      // Trimming works on a copy, so the caller's array keeps its original strings.
      String[] trimmed = namesAndValues.clone();
      int length = trimmed.length;

      for(int index = 0; index < length; ++index) {
         String entry = trimmed[index];
         if (entry == null) {
            throw new IllegalArgumentException("Headers cannot be null");
         }

         trimmed[index] = StringUtils.trim(entry).toString();
      }

      // Validate each name/value pair.
      int last = ProgressionUtilKt.getProgressionLastElement(0, trimmed.length - 1, 2);
      // last is the final even index: six entries give 4, so the pairs at 0, 2 and 4 are checked,
      // while an empty array gives a negative value and skips the loop.
      if (last >= 0) {
         int position = 0;
         while(true) {
            String name = trimmed[position];
            String value = trimmed[position + 1];
            checkHeaderName(name);
            checkHeaderValue(value, name);
            if (position == last) {
               break;
            }

            position += 2;
         }
      }

      return Headers.of(trimmed);
   }

   public static void checkHeaderName(String name) {
      if (name.length() <= 0) {
         throw new IllegalArgumentException("name is empty");
      } else {
         int length = name.length();

         for(int index = 0; index < length; ++index) {
            int ch = name.charAt(index);
            // Only printable ASCII from ! to ~ is allowed, so spaces, control characters, DEL and
            // non-ASCII letters are rejected.
            if ('!' > ch || ch >= 127) {
               String format = "Unexpected char %#04x at %d in header name: %s";
               String message = Util.format(format, ch, index, name);
               throw new IllegalArgumentException(message.toString());
            }
         }

      }
   }

   public static void checkHeaderValue(String value, String name) {
      int length = value.length();

      for(int index = 0; index < length; ++index) {
         int ch = value.charAt(index);
         // Tab and printable ASCII, space included, pass; the first other character throws.
         if (ch == 9 || (' ' <= ch && ch < 127)) {
            continue;
         }

         String format = "Unexpected char %#04x at %d in %s value";
         Object[] args = new Object[]{ch, index, name};
         String message = Util.format(format, args);
         // For sensitive header names the value is left out of the message, so it does not end up
         // in exception text.
         if (!Util.isSensitiveHeader(name)) {
            message = message + ": " + value;
         }

         throw new IllegalArgumentException(message.toString());
      }

   }
}
