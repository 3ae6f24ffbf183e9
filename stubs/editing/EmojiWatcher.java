// Stand-in for androidx.emoji2's views-integration text watcher, which the app calls by this name:
// watches the edit text it was made for and leaves the typed text as it is (no emoji spans are put
// in; the platform font draws the emoji).
package editing;

import android.text.Editable;
import android.text.TextWatcher;

import widget.SnoozeStore;

public final class EmojiWatcher implements TextWatcher {
    public final SnoozeStore editText;

    public EmojiWatcher(SnoozeStore editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
