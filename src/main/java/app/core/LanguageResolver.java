/*
 * Scans a collection of candidates and returns the p() string of the element with the strictly
 * largest o() value, or "und" when no element exceeds 0.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.G5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.j_2;

import java.util.Iterator;

public abstract class LanguageResolver {
    public static String dominantLanguage(G5 languages) {
        Iterator iterator = languages.iterator();
        float confidence = 0.0F;
        String language = "und";
        while (iterator.hasNext()) {
            j_2 candidate = (j_2) iterator.next();
            // Replacement needs a strictly larger value, so on a tie the earlier candidate is
            // kept.
            if (!(confidence >= candidate.o())) {
                confidence = candidate.o();
                language = candidate.p();
            }
        }
        return language;
    }
}
