/*
 * Singleton CallHandler whose encode always ends in a throw: it throws whatever
 * HashUtils.unexpected returns for the object. Class initialization builds ProtobufAnnotation
 * values for tags 1 to 10 with DefaultPolicy.DEFAULT. It passes each one, keyed by
 * EventType.class, through MessageFormatter.mapOf and then toUnmodifiable.
 */
package app.core;

import app.encoder.CallHandler;
import app.formatter.HashUtils;
import app.messages.MessageFormatter;

public final class ProtoEncoderConfigD1 implements CallHandler {
	/**
	 * The one shared instance; the class has no instance fields.
	 */
	public static final ProtoEncoderConfigD1 INSTANCE = new ProtoEncoderConfigD1();

	static {
		// The ten annotations are built in tag order, 1 through 10, all with
		// DefaultPolicy.DEFAULT. Because ProtobufAnnotation equality compares tag and policy, no
		// two of them are equal, and each gets its own map.
		ProtobufAnnotation protobufAnnotation = new ProtobufAnnotation(1, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation));
		ProtobufAnnotation protobufAnnotation2 = new ProtobufAnnotation(2, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation2));
		ProtobufAnnotation protobufAnnotation3 = new ProtobufAnnotation(3, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation3));
		ProtobufAnnotation protobufAnnotation4 = new ProtobufAnnotation(4, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation4));
		ProtobufAnnotation protobufAnnotation5 = new ProtobufAnnotation(5, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation5));
		ProtobufAnnotation protobufAnnotation6 = new ProtobufAnnotation(6, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation6));
		ProtobufAnnotation protobufAnnotation7 = new ProtobufAnnotation(7, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation7));
		ProtobufAnnotation protobufAnnotation8 = new ProtobufAnnotation(8, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation8));
		ProtobufAnnotation protobufAnnotation9 = new ProtobufAnnotation(9, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation9));
		ProtobufAnnotation protobufAnnotation10 = new ProtobufAnnotation(10, DefaultPolicy.DEFAULT);
		MessageFormatter.toUnmodifiable(MessageFormatter.mapOf(EventType.class, protobufAnnotation10));
	}

	/**
	 * Whatever object is passed in, the call ends in a throw, so callers never get a normal return
	 * from this handler.
	 */
	@Override
	public final void encode(Object obj, Object context) {
		throw HashUtils.unexpected(obj);
	}
}
