// Stand-in for the ML Kit recognized Text: key is the whole text read from the receipt photo.
package billing;

public final class ReceiptInfo {
    public final String key;

    public ReceiptInfo(String key) {
        this.key = key;
    }
}
