/*
 * Singleton EventConsumer whose class initialization registers a series of EventType descriptors
 * with MessageFormatter, and whose handle method never returns normally. Touching INSTANCE
 * triggers the registrations once per class load, and every handle call ends by throwing via
 * HashUtils.fail(value).
 */
package app.core;

import encoding.MessageFormatter;
import events.EventConsumer;
import util.HashUtils;

public final class ThrowingBinderA implements EventConsumer {
   public static final ThrowingBinderA INSTANCE = new ThrowingBinderA();

   static {
      // Runs once on class initialization, after INSTANCE is assigned. Registers EventType entries
      // 1 to 4, all in DEFAULT scope.
      Class<EventType> tagClass = EventType.class;
      DefaultPolicy scope = DefaultPolicy.DEFAULT;
      // Each entry is EventType paired with a ProtobufAnnotation of one number and the DEFAULT
      // policy, created and then registered.
      MessageFormatter.register(MessageFormatter.create(tagClass, new ProtobufAnnotation(1, scope)));
      tagClass = EventType.class;
      scope = DefaultPolicy.DEFAULT;
      MessageFormatter.register(MessageFormatter.create(tagClass, new ProtobufAnnotation(2, scope)));
      tagClass = EventType.class;
      scope = DefaultPolicy.DEFAULT;
      MessageFormatter.register(MessageFormatter.create(tagClass, new ProtobufAnnotation(3, scope)));
      tagClass = EventType.class;
      scope = DefaultPolicy.DEFAULT;
      MessageFormatter.register(MessageFormatter.create(tagClass, new ProtobufAnnotation(4, scope)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw HashUtils.fail(value);
   }
}
