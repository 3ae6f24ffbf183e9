// Stand-in for the ML Kit logging options handed to app.core.CompositeSink and LogTransport.
package app.core;

public final class LoggingOptions {
}
