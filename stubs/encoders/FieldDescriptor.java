// Stand-in for the Firebase encoders FieldDescriptor: a field name and its annotation properties,
// keyed by annotation type (app.core.EventType for the protobuf tag).
package encoders;

import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

}
