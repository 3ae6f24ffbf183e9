// Stand-in for the datatransport Transformer handed to a transport: turns an event into its payload.
package encoding;

public interface EncodingOptions {
    Object convert(Object event);
}
