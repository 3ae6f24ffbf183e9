package app.core;

import encoding.MessageFormatter;
import events.EventConsumer;
import util.HashUtils;

/**
 * Consumer that throws for every value.
 */
public final class ThrowingBinderE implements EventConsumer {
   public static final ThrowingBinderE INSTANCE = new ThrowingBinderE();

   static {
      // Class initialization registers ProtoTag entry 1 in DEFAULT scope.
      Class<ProtoTag> tagClass = ProtoTag.class;
      ComponentScope scope = ComponentScope.DEFAULT;
      MessageFormatter.register(MessageFormatter.create(tagClass, new Registration(1, scope)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw HashUtils.fail(value);
   }
}
