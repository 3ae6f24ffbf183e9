// Stand-in for the Firebase encoders @Protobuf annotation type. app.core.ProtobufAnnotation is its
// runtime instance, and FieldDescriptor properties are keyed by EventType.class.
package app.core;

public interface EventType {
    Class annotationType();
}
