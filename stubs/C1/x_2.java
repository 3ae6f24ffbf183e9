// Stand-in for androidx.emoji2's metadata repo, which the app calls by this short name (a name of
// the app's own shrunk build; the served emoji2 AAR has no such class): the loaded emoji typeface
// and the metadata table read from it. The app names the same type requests.RequestBuilder and
// request.RequestBuilder elsewhere, so it is both.
package C1;

import android.graphics.Typeface;

public final class x_2 implements requests.RequestBuilder, request.RequestBuilder {
    public final Typeface typeface;
    public final E.b_2 metadata;

    public x_2(Typeface typeface, E.b_2 metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
