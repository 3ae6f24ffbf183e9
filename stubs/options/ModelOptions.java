// Stand-in for the ML Kit TextRecognizerOptions: DEFAULT is the Latin-script recognizer, and
// buildParams gives the library name its logger is kept under.
package options;

public final class ModelOptions {
    public static final ModelOptions DEFAULT = new ModelOptions("text-recognition");

    public final String libraryName;

    public ModelOptions(String libraryName) {
        this.libraryName = libraryName;
    }

    public String buildParams() {
        return libraryName;
    }
}
