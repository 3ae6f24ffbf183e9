// Stand-in for androidx.emoji2's metadata repo under the name that app.dispatch.TypedHolder's emoji
// processor (kind 11) uses; the repo itself is C1.x_2, which implements this.
package request;

public interface RequestBuilder {
}
