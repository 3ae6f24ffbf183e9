package app.obd.ui;

/**
 * One button of the Telegram assistant's reply keyboard: its key, the question it sends in Arabic
 * and English, and the menu section (1 to 4, 0 for the main menu) that shows it.
 */
public final class BotEntry {
    public final String key;
    public final String titleAr;
    public final String titleEn;
    public final int section;

    public BotEntry(String key, String titleAr, String titleEn, int section) {
        this.key = key;
        this.titleAr = titleAr;
        this.titleEn = titleEn;
        this.section = section;
    }
}
