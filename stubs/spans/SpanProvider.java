// Stand-in for androidx.emoji2's emoji-span factory type, which app.dispatch.TypedHolder's emoji
// processor (kind 11) takes by this name and does not keep.
package spans;

public interface SpanProvider {
}
