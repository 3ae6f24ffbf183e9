// Stand-in for the datatransport MetadataBackendRegistry. No backends are loaded: nothing is sent
// off this machine.
package backend;

import android.content.Context;

public final class MetadataRegistry {
    public MetadataRegistry(Context context, CreationContext creationContext) {
    }
}
