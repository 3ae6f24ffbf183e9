/*
 * Singleton EventConsumer: loading the class registers one EventType descriptor with
 * MessageFormatter, and handle never returns normally, throwing via HashUtils.fail(value) for
 * every event.
 */
package app.core;

import encoding.MessageFormatter;
import events.EventConsumer;
import util.HashUtils;

public final class ThrowingBinderE implements EventConsumer {
   public static final ThrowingBinderE INSTANCE = new ThrowingBinderE();

   static {
      // Class initialization registers EventType entry 1 in DEFAULT scope.
      Class<EventType> tagClass = EventType.class;
      DefaultPolicy scope = DefaultPolicy.DEFAULT;
      MessageFormatter.register(MessageFormatter.create(tagClass, new ProtobufAnnotation(1, scope)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw HashUtils.fail(value);
   }
}
