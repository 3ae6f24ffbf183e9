// Stand-in for androidx.core's font-resource callback under the name app.obd.ui.DataHolder uses;
// the members are fonts.FontCallback's (the name app.update.BackgroundTask uses).
package callback;

public abstract class FontCallback extends fonts.FontCallback {
}
