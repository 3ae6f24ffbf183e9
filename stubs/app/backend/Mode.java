// Stand-in for the datatransport CCT destination: its backend name and the encodings it takes.
package app.backend;

import encoding.EncodingName;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Mode {
    public static final Mode INSTANCE = new Mode();
    public static final Set<EncodingName> supportedEncodings =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new EncodingName("proto"), new EncodingName("json"))));

    public final String name = "cct";
}
