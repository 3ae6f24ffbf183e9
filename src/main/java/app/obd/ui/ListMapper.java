/*
 * Wraps a CustomPidDefinition as a function from a list of byte strings to its decoded value.
 */
package app.obd.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ListMapper implements u1.l_2 {
    public final CustomPidDefinition owner;
    public final int kind;

    public ListMapper(CustomPidDefinition owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // u1.l_2
    public final Object b(Object obj) {
        // Both kinds behave the same: they reject a null list and return owner.decode(list) as is.
        switch (this.kind) {
            case 0:
                List<String> list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "bytes");
                return this.owner.decode(list);
            default:
                List<String> list2 = (List) obj;
                Intrinsics.checkNotNullParameter(list2, "bytes");
                return this.owner.decode(list2);
        }
    }
}
