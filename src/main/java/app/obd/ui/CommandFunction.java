/*
 * Lets a two-argument call reach ObdSession.sendAndRead: the first argument is cast to String and
 * null-checked, and the second is converted from any Number to a long timeout-style value.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class CommandFunction extends v1.g_2 implements u1.p_2 {
    public CommandFunction(ObdSession obdService) {
        super(2, obdService, ObdSession.class, "command", "command(Ljava/lang/String;J)Ljava/lang/String;");
    }

    @Override
    public final Object c(Object obj, Object obj2) {
        String str = (String) obj;
        long jLongValue = ((Number) obj2).longValue();
        Intrinsics.checkNotNullParameter(str, "p0");
        return ((ObdSession) this.b).sendAndRead(str, jLongValue);
    }
}
