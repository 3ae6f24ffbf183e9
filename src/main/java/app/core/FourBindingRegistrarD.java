/*
 * Singleton consumer; loading the class builds four EventType property formatters, numbered 1
 * through 4 with the default policy, and keeps none of them.
 */
package app.core;

import app.events.EventConsumer;

public final class FourBindingRegistrarD implements EventConsumer {
   public static final FourBindingRegistrarD INSTANCE = new FourBindingRegistrarD();

   static {
      Templates.MessageFormatter.build(Templates.MessageFormatter.property(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
      Templates.MessageFormatter.build(Templates.MessageFormatter.property(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
      Templates.MessageFormatter.build(Templates.MessageFormatter.property(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
      Templates.MessageFormatter.build(Templates.MessageFormatter.property(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object context) {
      // Every call ends by throwing the exception made from the given value; context plays no
      // part.
      throw Formatter.HashUtils.unexpected(value);
   }
}
