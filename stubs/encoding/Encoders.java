// Stand-in for the ML Kit library-version lookup: the "version" entry of the class-path resource
// <library>.properties, or "UNKNOWN" when there is none.
package encoding;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Encoders {
    public static final Encoders instance = new Encoders();

    public String resolve(String library) {
        try (InputStream in = Encoders.class.getClassLoader().getResourceAsStream(library + ".properties")) {
            if (in != null) {
                Properties properties = new Properties();
                properties.load(in);
                String version = properties.getProperty("version");
                if (version != null) {
                    return version;
                }
            }
        } catch (IOException ignored) {
        }
        return "UNKNOWN";
    }
}
