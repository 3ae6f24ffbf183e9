package app.core;

import encoding.MessageFormatter;
import events.EventConsumer;
import util.HashUtils;

/**
 * Consumer that never accepts a value. Loading it registers formatter entries.
 */
public final class ThrowingBinderH implements EventConsumer {
   public static final ThrowingBinderH INSTANCE = new ThrowingBinderH();

   static {
      // Runs once on class initialization: ProtoTag entries 1 and 2, DEFAULT scope.
      Class<ProtoTag> tagClass = ProtoTag.class;
      ComponentScope scope = ComponentScope.DEFAULT;
      MessageFormatter.register(MessageFormatter.create(tagClass, new Registration(1, scope)));
      tagClass = ProtoTag.class;
      scope = ComponentScope.DEFAULT;
      MessageFormatter.register(MessageFormatter.create(tagClass, new Registration(2, scope)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw HashUtils.fail(value);
   }
}
