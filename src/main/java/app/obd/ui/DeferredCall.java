/*
 * Deferred call on an AlertSoundPlayer: kind 0 stops it, and any other kind plays the next sound.
 */
package app.obd.ui;

public final class DeferredCall implements Runnable {
    public final int mode;

    public final AlertSoundPlayer target;

    public DeferredCall(AlertSoundPlayer target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                target.stop();
                break;
            default:
                target.playNext();
                break;
        }
    }
}
