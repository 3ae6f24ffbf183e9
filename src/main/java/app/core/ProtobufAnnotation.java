/*
 * Runtime value of the EventType annotation that holds a field tag and a DefaultPolicy. Two
 * instances are equal when their tags and policies are equal, and hashCode XORs each part with a
 * fixed constant and then adds the two results.
 */
package app.core;

public final class ProtobufAnnotation implements EventType {
	public final int tag;
	public final DefaultPolicy intEncoding;

	public ProtobufAnnotation(int tag, DefaultPolicy intEncoding) {
		this.tag = tag;
		this.intEncoding = intEncoding;
	}

	@Override
	public final Class annotationType() {
		return EventType.class;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// An EventType implemented by any other class never compares equal, even with the same
		// tag.
		if (!(obj instanceof ProtobufAnnotation)) {
			return false;
		}
		ProtobufAnnotation other = (ProtobufAnnotation) obj;
		return this.tag == other.tag && this.intEncoding.equals(other.intEncoding);
	}

	@Override
	public final int hashCode() {
		return (this.tag ^ 0xde0d66) + (this.intEncoding.hashCode() ^ 0x79ad669e);
	}

	@Override
	public final String toString() {
		return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + this.intEncoding + ")";
	}
}
