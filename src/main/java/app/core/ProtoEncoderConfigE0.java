/*
 * Singleton CallHandler whose encode always ends in a throw: it throws whatever
 * HashUtils.unexpected returns for the object. Class initialization builds ProtobufAnnotation
 * values for tags 1 to 4 with DefaultPolicy.DEFAULT. It passes each one, keyed by EventType.class,
 * through MessageFormatter.mapOf and then toUnmodifiable.
 */
package app.core;

import app.encoder.CallHandler;
import app.formatter.HashUtils;
import app.messages.MessageFormatter;

public final class ProtoEncoderConfigE0 implements CallHandler {
	public static final ProtoEncoderConfigE0 INSTANCE = new ProtoEncoderConfigE0();

	static {
		// The tags run 1 to 4 in order, and all share the same policy.
		ProtobufAnnotation protobufAnnotation = new ProtobufAnnotation(1, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation));
		ProtobufAnnotation protobufAnnotation2 = new ProtobufAnnotation(2, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation2));
		ProtobufAnnotation protobufAnnotation3 = new ProtobufAnnotation(3, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation3));
		ProtobufAnnotation protobufAnnotation4 = new ProtobufAnnotation(4, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation4));
	}

	@Override
	public final void encode(Object obj, Object context) {
		throw HashUtils.unexpected(obj);
	}
}
