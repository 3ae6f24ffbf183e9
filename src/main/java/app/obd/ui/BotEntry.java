package app.obd.ui;

/**
 * One button of the Telegram assistant's reply keyboard: its command, the question it sends in Arabic
 * and English, and the menu section (1 to 4, 0 for the main menu) that shows it.
 */
public final class BotEntry {
    public final String command;
    public final String titleAr;
    public final String titleEn;
    public final int section;

    public BotEntry(String key, String titleAr, String titleEn, int section) {
        this.command = key;
        this.titleAr = titleAr;
        this.titleEn = titleEn;
        this.section = section;
    }
}
