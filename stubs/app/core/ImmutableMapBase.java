// Stand-in for the Guava-style ImmutableMap base (ML Kit's shaded collections) that the key and
// entry sets look keys up in.
package app.core;

import java.util.AbstractMap;

public abstract class ImmutableMapBase extends AbstractMap {
}
