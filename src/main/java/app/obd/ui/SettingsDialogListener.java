package app.obd.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.core.SettingsCodec;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Dialog button handler with three modes. Mode 0 writes an edited coding value, mode 1 saves a
 * learned adjustment to local storage, and any other mode adds a custom PID from a formula. data,
 * info, extraInput and secondInput hold different types in each mode.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditText input;
    public final MainActivity activity;
    public final boolean english;
    public final Object data;
    public final Object info;
    public final Object extraInput;
    public final Object secondInput;

    /**
     * Mode-0 constructor. bytes is the current raw data, and definition says where and how the
     * value is encoded.
     */
    public SettingsDialogListener(MainActivity activity, EditText input, boolean english, List bytes, String units, String title, Definition definition) {
        this.mode = 0;
        this.activity = activity;
        this.input = input;
        this.english = english;
        this.data = bytes;
        this.info = units;
        this.extraInput = title;
        this.secondInput = definition;
    }

    public SettingsDialogListener(EditText input, MainActivity activity, boolean english, Object data, Object info, Object extraInput, EditText secondInput, int mode) {
        this.mode = mode;
        this.input = input;
        this.activity = activity;
        this.english = english;
        this.data = data;
        this.info = info;
        this.extraInput = extraInput;
        this.secondInput = secondInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // Commas become dots, so "12,5" parses as 12.5. Text that cannot be parsed gives
                // null and the range error.
                Double parsed = StringsKt.toDoubleOrNull(StringsKt.replace(MainActivity.normalizeDecimal(input.getText().toString()), ',', '.', false));
                List bytes = (List) data;
                Definition definition = (Definition) secondInput;
                List updated;
                if (parsed == null) {
                    updated = null;
                } else {
                    double physical = parsed.doubleValue();
                    Intrinsics.checkNotNullParameter(bytes, "bytes");
                    Intrinsics.checkNotNullParameter(definition, "d");
                    double scale = definition.scale;
                    // A zero scale is rejected before dividing; otherwise the division would yield
                    // an infinite or NaN raw value.
                    if (scale == 0.0) {
                        updated = null;
                    } else {
                        double physicalOffset = definition.offset;
                        // Converts the physical value to raw. For example, with scale 0.5 and
                        // offset -40, an input of 20 gives (20 + 40) / 0.5 = 120. Inputs between
                        // steps round to the nearest raw value.
                        long raw = Math.round((physical - physicalOffset) / scale);
                        updated = SettingsCodec.writeValue(bytes, definition, raw);
                    }
                }
                String error;
                // A null from writeValue is reported the same way as unparsable input.
                if (updated == null) {
                    error = english
                            ? "Enter a number within the allowed range."
                            : "أدخل رقمًا داخل المدى المسموح.";
                } else if (updated.equals(bytes)) {
                    error = english ? "The value is unchanged." : "القيمة لم تتغيّر.";
                } else {
                    activity.writeValueWithConfirm((String) info, (String) extraInput, definition.did, bytes, updated, definition);
                    return;
                }
                activity.showMessageDialog(error);
                break;
            }
            case 1: {
                SettingsDialogListener outer = this;
                VehicleSnapshot module = (VehicleSnapshot) outer.data;
                Change change = (Change) outer.info;
                EditText beforeInput = (EditText) outer.extraInput;
                EditText afterInput = (EditText) outer.secondInput;
                String name = StringsKt.trim(input.getText().toString()).toString();
                String message;
                // The length is counted after trimming.
                if (name.length() < 3) {
                    message = english ? "Enter a name of at least 3 letters." : "أدخل اسمًا من 3 أحرف على الأقل.";
                } else if (ForbiddenCheck.isAirbagUnit(name) || ForbiddenCheck.isAirbagUnit(module.unit)) {
                    message = english ? "Airbag and immobilizer settings are never saved." : "لا تُحفظ إعدادات الوسائد الهوائية ومنع التشغيل.";
                } else {
                    boolean hasTranslations = Translator.translationEnabled;
                    String en = hasTranslations ? name : "";
                    String beforeText = beforeInput.getText().toString();
                    String afterText = afterInput.getText().toString();
                    long now = System.currentTimeMillis();
                    Intrinsics.checkNotNullParameter(change, "c");
                    Intrinsics.checkNotNullParameter(beforeText, "beforeAr");
                    Intrinsics.checkNotNullParameter(afterText, "afterAr");
                    Locale formatLocale = Locale.US;
                    // The id is "learn-", then the header, the DID as at least four uppercase hex
                    // digits, the byte index and the current time in base 36. For example, DID 418
                    // gives "01A2". Because the time is included, each save creates a new entry
                    // rather than replacing an earlier one.
                    Object[] args = {module.header, change.did, change.index, Long.toString(now, 36)};
                    String formattedId = String.format(formatLocale, "learn-%s-%04X-%d-%s", Arrays.copyOf(args, 4));
                    String resolvedBeforeLabel = StringsKt.isBlank(beforeText)
                            ? "الإعداد الأصلي"
                            : beforeText;
                    // Blank labels fall back to fixed Arabic defaults. The English labels are
                    // always fixed.
                    ChoiceOption option1 = new ChoiceOption(change.before, resolvedBeforeLabel, "Original setting");
                    String afterLabel = StringsKt.isBlank(afterText)
                            ? "الإعداد الجديد"
                            : afterText;
                    ChoiceOption option2 = new ChoiceOption(change.after, afterLabel, "New setting");
                    List<ChoiceOption> options = CollectionsKt.listOf(option1, option2);
                    String hex = VehicleInfo.toHexString(change.beforeBytes);
                    Object[] descArgs = {module.brand, module.model, module.year, module.header, hex};
                    String description = String.format(formatLocale, "تم تعلّمه من سيارة %s %s %s (وحدة %s). القيمة الأصلية: %s.", Arrays.copyOf(descArgs, 5));
                    Pattern whitespace = Pattern.compile("\\s+");
                    Intrinsics.checkNotNullExpressionValue(whitespace, "compile(...)");
                    // Collapses whitespace runs, such as those left by empty brand, model or year
                    // fields, into single spaces.
                    String trimmedDesc = whitespace.matcher(description).replaceAll(" ");
                    Intrinsics.checkNotNullExpressionValue(trimmedDesc, "replaceAll(...)");
                    // Scale 1.0 and offset 0.0 store the choice values as raw values with no
                    // conversion. The source line keeps only the last six VIN characters.
                    Definition definition = new Definition(
                            formattedId,
                            StringsKt.trim(name).toString(),
                            StringsKt.trim(en).toString(),
                            module.brand,
                            module.model,
                            module.header,
                            change.did,
                            change.index,
                            change.length,
                            change.mask,
                            1.0,
                            0.0,
                            "",
                            null,
                            null,
                            options,
                            trimmedDesc,
                            "learned • VIN …" + StringsKt.takeLast(module.vin, 6) + " • "
                                    + new SimpleDateFormat("yyyy-MM-dd", formatLocale).format(new Date(now))
                    );
                    MainActivity ctx = outer.activity;
                    Intrinsics.checkNotNullParameter(ctx, "c");
                    File file = new File(ctx.getFilesDir(), "coding-learned.json");
                    Iterable current = CodingStore.loadLearned(ctx);
                    // Drops any stored entry with the same id and appends the new one at the end,
                    // so ids stay unique in the file.
                    ArrayList filtered = new ArrayList();
                    for (Object element : current) {
                        Definition item = (Definition) element;
                        if (!item.id.equals(definition.id)) {
                            filtered.add(element);
                        }
                    }
                    List updatedLearned = CollectionsKt.plus(filtered, definition);
                    String json = CodingStore.definitionsToJson(updatedLearned);
                    Intrinsics.checkNotNullExpressionValue(json, "text(...)");
                    // Rewrites the whole file with the merged list.
                    FilesKt.writeText(file, json, Charsets.UTF_8);
                    if (english) {
                        message = "Saved. It now appears in «Adjustments for this car» for " + module.brand + " " + module.model + ".";
                    } else {
                        message = "تم الحفظ. يظهر الآن في «التعديلات المتاحة لهذه السيارة» لسيارات " + module.brand + " " + module.model + ".";
                    }
                }
                activity.showMessageDialog(message);
                break;
            }
            default: {
                // The formula is validated before any other field is read.
                boolean valid = FormulaEvaluator.isValid(StringsKt.trim(input.getText().toString()).toString());
                String message;
                if (!valid) {
                    message = english ? "The formula is not valid." : "المعادلة غير صالحة.";
                } else {
                    String infoText = (String) info;
                    String extraText = (String) extraInput;
                    String label = StringsKt.trim(((EditText) data).getText().toString()).toString();
                    // A blank label falls back to info and extraInput joined by a space.
                    if (StringsKt.isBlank(label)) {
                        label = infoText + " " + extraText;
                    }
                    String service = StringsKt.trim(((EditText) data).getText().toString()).toString();
                    if (StringsKt.isBlank(service)) {
                        service = extraText;
                    }
                    String unit = StringsKt.trim(((EditText) secondInput).getText().toString()).toString();
                    CustomPidDefinition added = new CustomPidDefinition(0, label, service, infoText, extraText, unit, StringsKt.trim(input.getText().toString()).toString(), 0.0, 100.0, "ID discovery");
                    String summary = String.valueOf(activity.appendWidgetEntries(CollectionsKt.listOf(added)));
                    message = (english ? "Added: " : "تمت إضافة: ") + summary;
                }
                activity.showMessageDialog(message);
                break;
            }
        }
    }
}
