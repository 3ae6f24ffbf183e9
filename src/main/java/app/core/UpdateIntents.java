package app.core;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Builds an intent for the downloaded update APK served by the app's content provider.
public abstract class UpdateIntents {

    public static Intent createUpdateIntent(Context c, String action) {
        Uri uri = Uri.parse("content://" + c.getPackageName() + ".pwfupdates/update.apk");
        Intent intent = new Intent(action)
            .setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setClipData(ClipData.newRawUri("CarMate update", uri));
        // Flag 1 grants read access to the content URI. The ClipData carries the same URI so the
        // grant covers it.
        intent = intent.addFlags(1);
        return intent;
    }
}
