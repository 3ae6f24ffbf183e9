// Stand-in for the datatransport TransportContext as the Java code names it; the contexts made at
// run time are transport.TransportContext.
package transport;

public abstract class EventContext {
}
