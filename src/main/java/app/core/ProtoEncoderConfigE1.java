/*
 * Singleton CallHandler whose encode always throws what HashUtils.unexpected returns for the
 * object. Class initialization wraps ProtobufAnnotation values for tags 1 and 2, with
 * DefaultPolicy.DEFAULT, in maps keyed by EventType.class through MessageFormatter.mapOf and
 * toUnmodifiable.
 */
package app.core;

import app.encoder.CallHandler;
import app.formatter.HashUtils;
import app.messages.MessageFormatter;

public final class ProtoEncoderConfigE1 implements CallHandler {
	public static final ProtoEncoderConfigE1 INSTANCE = new ProtoEncoderConfigE1();

	static {
		ProtobufAnnotation protobufAnnotation = new ProtobufAnnotation(1, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation));
		ProtobufAnnotation protobufAnnotation2 = new ProtobufAnnotation(2, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation2));
	}

	@Override
	public final void encode(Object obj, Object context) {
		throw HashUtils.unexpected(obj);
	}
}
