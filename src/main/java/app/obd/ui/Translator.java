package app.obd.ui;

/**
 * The name most screens use for the UI language switch and the Arabic/English conversions. They
 * all live in Localizer: translationEnabled (true shows English, Arabic is the default),
 * translate, translateName, translateNullable, toEnglish and formatText.
 */
public abstract class Translator extends Localizer {
}
