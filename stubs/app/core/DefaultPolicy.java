// Stand-in for the Firebase encoders Protobuf.IntEncoding: how app.core.ProtobufEncoder writes an
// integer field (by ordinal: 0 plain varint, 1 zigzag varint, 2 fixed width).
package app.core;

public enum DefaultPolicy {
    DEFAULT,
    SIGNED,
    FIXED
}
