/*
 * Turns a millisecond span into a coarse day-or-hour phrase: English text when compact is set,
 * otherwise Arabic wording whose plural forms come from PluralFormatter.pluralize.
 */
package app.core;

import app.common.MessageFormatter;

public abstract class DurationFormatter {
    public static String formatDuration(long millis, boolean compact) {
        // Integer division truncates: 90,000,000 ms gives days 1 and hours 1, so compact output is
        // "1 day 1h"; hours counts only what remains after whole days.
        long days = Long.valueOf(millis / 86400000).longValue();
        long hours = Long.valueOf((millis % 86400000) / 3600000).longValue();
        if (days >= 2) {
            if (compact) {
                return String.valueOf(days) + " days";
            }
            return PluralFormatter.pluralize(days, "يوم واحد", "يومين", "أيام", "يومًا");
        } else if (days == 1) {
            if (compact) {
                StringBuilder sb = new StringBuilder("1 day ");
                sb.append(String.valueOf(hours));
                sb.append('h');
                return sb.toString();
            } else if (hours <= 0) {
                return "يوم واحد";
            } else {
                return MessageFormatter.concat("يوم واحد و", PluralFormatter.pluralize(hours, "ساعة واحدة", "ساعتين", "ساعات", "ساعة"));
            }
        } else if (hours >= 1) {
            if (compact) {
                return String.valueOf(hours) + " hours";
            }
            return PluralFormatter.pluralize(hours, "ساعة واحدة", "ساعتين", "ساعات", "ساعة");
        } else if (compact) {
            return "less than an hour";
        } else {
            return "أقل من ساعة";
        }
    }
}
