// Stand-in for androidx.emoji2's metadata repo under the name that app.core.ResultHandler uses; the
// repo itself is C1.x_2, which implements this.
package requests;

public interface RequestBuilder {
}
