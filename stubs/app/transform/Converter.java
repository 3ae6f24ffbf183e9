// Stand-in for the datatransport Transformer as implemented by app.core.ConverterKind.
package app.transform;

import encoding.EncodingOptions;

public interface Converter extends EncodingOptions {
}
