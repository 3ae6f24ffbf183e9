/*
 * Singleton consumer; its static initializer builds EventType property formatters for field
 * numbers 1 and 2 under the default policy, and handle rejects every value by throwing the
 * exception made from it.
 */
package app.core;

import app.events.EventConsumer;

public final class TwoBindingRegistrarC implements EventConsumer {
   public static final TwoBindingRegistrarC INSTANCE = new TwoBindingRegistrarC();

   static {
      Templates.MessageFormatter.build(Templates.MessageFormatter.property(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
      Templates.MessageFormatter.build(Templates.MessageFormatter.property(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw Formatter.HashUtils.unexpected(value);
   }
}
