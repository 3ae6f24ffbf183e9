// Stand-in for androidx.core's ColorStateListInflaterCompat, which the app calls by this short
// name (androidx.core:core does not load here): inflates a colour list from its XML.
package o;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class c {
    private c() {
    }

    public static ColorStateList a(Resources resources, XmlResourceParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
