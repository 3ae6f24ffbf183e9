/*
 * Immutable value holding an adapter description and a protocol name, with equality, hashing and
 * text form over both fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterInfo extends BaseState {
    public final String adapter;
    public final String protocol;

    /**
     * Only protocol is checked for null at construction; adapter is stored without a check.
     */
    public AdapterInfo(String adapter, String protocol) {
        super();
        Intrinsics.checkNotNullParameter(protocol, "protocol");
        this.adapter = adapter;
        this.protocol = protocol;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AdapterInfo)) {
            return false;
        } else {
            AdapterInfo info = (AdapterInfo) other;
            if (!Intrinsics.areEqual(this.adapter, info.adapter)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.protocol, info.protocol);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes as adapter·31 + protocol, so two infos that are equal by
        // equals also hash alike.
        return this.adapter.hashCode() * 31 + this.protocol.hashCode();
    }

    @Override
    public String toString() {
        String adapter = this.adapter;
        String protocol = this.protocol;
        return "Info(adapter=" + adapter + ", protocol=" + protocol + ")";
    }
}
