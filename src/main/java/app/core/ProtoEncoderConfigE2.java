/*
 * Singleton CallHandler whose encode always throws what HashUtils.unexpected returns;
 * initialization wraps one tag-1 ProtobufAnnotation via MessageFormatter.
 */
package app.core;

import app.encoder.CallHandler;
import app.formatter.HashUtils;
import app.messages.MessageFormatter;

public final class ProtoEncoderConfigE2 implements CallHandler {
	public static final ProtoEncoderConfigE2 INSTANCE = new ProtoEncoderConfigE2();

	static {
		ProtobufAnnotation protobufAnnotation = new ProtobufAnnotation(1, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation));
	}

	@Override
	public final void encode(Object obj, Object context) {
		throw HashUtils.unexpected(obj);
	}
}
