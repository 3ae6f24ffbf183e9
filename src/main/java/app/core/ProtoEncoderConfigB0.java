/*
 * Singleton CallHandler whose encode always ends in a throw: it throws whatever
 * HashUtils.unexpected returns for the object. Class initialization builds ProtobufAnnotation
 * values for tags 1 to 3 with DefaultPolicy.DEFAULT. It passes each one, keyed by EventType.class,
 * through MessageFormatter.mapOf and then toUnmodifiable.
 */
package app.core;

import app.encoder.CallHandler;
import app.formatter.HashUtils;
import app.messages.MessageFormatter;

public final class ProtoEncoderConfigB0 implements CallHandler {
	public static final ProtoEncoderConfigB0 INSTANCE = new ProtoEncoderConfigB0();

	static {
		ProtobufAnnotation protobufAnnotation = new ProtobufAnnotation(1, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation));
		ProtobufAnnotation protobufAnnotation2 = new ProtobufAnnotation(2, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation2));
		ProtobufAnnotation protobufAnnotation3 = new ProtobufAnnotation(3, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation3));
	}

	@Override
	public final void encode(Object obj, Object context) {
		throw HashUtils.unexpected(obj);
	}
}
