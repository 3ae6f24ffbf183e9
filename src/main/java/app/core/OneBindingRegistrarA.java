/*
 * Singleton consumer whose class initialization builds one EventType property formatter for
 * protobuf field number 1 with the default policy; handle always throws for the given value.
 */
package app.core;

import app.events.EventConsumer;

public final class OneBindingRegistrarA implements EventConsumer {
   public static final OneBindingRegistrarA INSTANCE = new OneBindingRegistrarA();

   static {
      Templates.MessageFormatter.build(Templates.MessageFormatter.property(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw Formatter.HashUtils.unexpected(value);
   }
}
