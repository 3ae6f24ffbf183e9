// Stand-in for an ML Kit internal protobuf-lite message, named only as a field type (ItemMessage).
package app.schema;

public final class StyleMessage {
}
