// Stand-in for androidx.emoji2's start-up config, which the app calls by this name: the context the
// emoji font is looked up and loaded with.
package app.emoji;

import android.content.Context;

public final class EmojiConfig {
    public final Context context;

    public EmojiConfig(Context context) {
        this.context = context;
    }
}
