/*
 * Singleton EventConsumer that registers two EventType descriptors with MessageFormatter once its
 * class initializes; handle never returns and throws via HashUtils.fail(value).
 */
package app.core;

import encoding.MessageFormatter;
import events.EventConsumer;
import util.HashUtils;

public final class ThrowingBinderJ implements EventConsumer {
   public static final ThrowingBinderJ INSTANCE = new ThrowingBinderJ();

   static {
      // Runs once on class initialization: EventType entries 1 and 2, DEFAULT scope.
      Class<EventType> tagClass = EventType.class;
      DefaultPolicy scope = DefaultPolicy.DEFAULT;
      // Each call pairs EventType with a ProtobufAnnotation of one number and the DEFAULT policy.
      MessageFormatter.register(MessageFormatter.create(tagClass, new ProtobufAnnotation(1, scope)));
      tagClass = EventType.class;
      scope = DefaultPolicy.DEFAULT;
      MessageFormatter.register(MessageFormatter.create(tagClass, new ProtobufAnnotation(2, scope)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw HashUtils.fail(value);
   }
}
