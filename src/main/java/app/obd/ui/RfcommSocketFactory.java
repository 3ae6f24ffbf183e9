/*
 * Deferred factory for a Bluetooth RFCOMM socket to the given service UUID on a BluetoothLink's
 * device. Kind 0 asks for a secure socket and any other kind for an insecure one. Nothing is
 * created until a() is called.
 */
package app.obd.ui;

import java.util.UUID;

public final class RfcommSocketFactory implements u1.a_2 {
    public final int kind;
    public final BluetoothLink device;
    public final UUID uuid;

    public RfcommSocketFactory(BluetoothLink device, UUID uuid, int kind) {
        this.kind = kind;
        this.device = device;
        this.uuid = uuid;
    }

    @Override
    public final Object a() {
        try {
            switch (kind) {
                case 0:
                    return this.device.device.createRfcommSocketToServiceRecord(this.uuid);
                default:
                    return this.device.device.createInsecureRfcommSocketToServiceRecord(this.uuid);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Rethrows any throwable, including the checked IOException from socket creation, without
     * wrapping it; the generic cast lets the compiler accept it as unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw ((T) throwable);
    }
}
