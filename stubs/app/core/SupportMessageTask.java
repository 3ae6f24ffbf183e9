// Stand-in for one ML Kit logging record type carried by app.core.ConfigHolder.
package app.core;

public final class SupportMessageTask {
}
