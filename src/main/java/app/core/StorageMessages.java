/*
 * Builds the low-storage message shown when an update can't be installed. Both byte counts are
 * turned into whole mebibytes, and the english flag picks the Arabic or the English text.
 */
package app.core;

import numbers.NumberRanges;

/** رسالة نقص المساحة اللازمة لتثبيت التحديث، بالعربية أو بالإنجليزية. */
public abstract class StorageMessages {
    public static String insufficientSpaceMessage(long freeBytes, long neededBytes, boolean english) {
        int MB = 1024 * 1024;
        // Integer division by 1,048,576 truncates. For example, 1,500,000 free and 2,000,000
        // needed both show as 1, so a shortfall under 1 MB can print two equal figures.
        long rFree = (freeBytes / MB);
        long rNehd = (neededBytes / MB);
        // Negative inputs divide to zero or a negative value, and clamping at 0 keeps negative
        // sizes out of the text.
        long sFree = NumberRanges.coerceAtLeast(rFree, 0L), sNhd = NumberRanges.coerceAtLeast(rNehd, 0L);
        if (!english) {
            // Non-English branch: the free figure is placed first and the needed figure second, in
            // the same order as the English text.
            return "\u0627\u0644\u0645\u0633\u0627\u062d\u0629 \u0627\u0644\u0641\u0627\u0631\u063a\u0629 \u0639\u0644\u0649 \u0627\u0644\u062c\u0647\u0627\u0632 " + sFree + " \u0645\u064a\u062c\u0627\u0628\u0627\u064a\u062a\u060c \u0648\u064a\u062d\u062a\u0627\u062c \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u0646\u062d\u0648 " + sNhd + " \u0645\u064a\u062c\u0627\u0628\u0627\u064a\u062a \u0644\u064a\u064f\u062b\u0628\u064e\u0651\u062a. \u0623\u0641\u0631\u063a \u0645\u0633\u0627\u062d\u0629 (\u0645\u0642\u0627\u0637\u0639 \u0648\u0635\u0648\u0631 \u0642\u062f\u064a\u0645\u0629 \u0623\u0648 \u062a\u0637\u0628\u064a\u0642\u0627\u062a \u063a\u064a\u0631 \u0645\u0633\u062a\u062e\u062f\u0645\u0629) \u062b\u0645 \u0627\u0636\u063a\u0637 \u062a\u062b\u0628\u064a\u062a \u0645\u0631\u0629 \u0623\u062e\u0631\u0649.";
        } else {
            return "The device has " + sFree + " MB free; installing the update needs about " + sNhd + " MB. Free some space (old videos, photos, unused apps), then tap Install again.";
        }
    }
}
