// Stand-in for androidx.core's font XML parser, which the app calls by this name: reads a
// <font-family> resource into its <font> entries (font file resource, weight, italic); null when
// the XML has no font-family tag.
package font;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FontXml {
    public static final class Entry {
        public final int resId;
        public final int weight;
        public final boolean italic;

        Entry(int resId, int weight, boolean italic) {
            this.resId = resId;
            this.weight = weight;
            this.italic = italic;
        }
    }

    public final List<Entry> fonts = new ArrayList<>();

    public static FontXml parse(XmlResourceParser parser, Resources resources) throws XmlPullParserException, IOException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        if (type != XmlPullParser.START_TAG || !"font-family".equals(parser.getName())) {
            return null;
        }
        FontXml family = new FontXml();
        int depth = parser.getDepth();
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(type == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (type != XmlPullParser.START_TAG || !"font".equals(parser.getName())) {
                continue;
            }
            int resId = 0;
            int weight = 400;
            boolean italic = false;
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeName(i);
                if ("font".equals(name)) {
                    resId = parser.getAttributeResourceValue(i, 0);
                } else if ("fontWeight".equals(name)) {
                    weight = parser.getAttributeIntValue(i, 400);
                } else if ("fontStyle".equals(name)) {
                    italic = parser.getAttributeIntValue(i, 0) == 1;
                }
            }
            if (resId != 0) {
                family.fonts.add(new Entry(resId, weight, italic));
            }
        }
        return family;
    }
}
