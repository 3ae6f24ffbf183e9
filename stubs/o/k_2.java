// Stand-in for androidx.core's ResourcesCompat colour-list cache entry, which the app calls by
// this short name (androidx.core:core does not load here): the list, the configuration it was
// made for and the hash of its theme (0 for none).
package o;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class k_2 {
    public final ColorStateList a;
    public final Configuration b;
    public final int c;

    public k_2(ColorStateList value, Configuration configuration, Resources.Theme theme) {
        this.a = value;
        this.b = configuration;
        this.c = theme == null ? 0 : theme.hashCode();
    }
}
