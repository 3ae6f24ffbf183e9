package app.obd.ui;

import app.core.SignatureResult;

/**
 * Two shared singleton instances, told apart by reference.
 */
public final class Sentinel extends SignatureResult {
    /**
     * Compare by reference with ==. These declare no fields that tell them apart.
     */
    public static final Sentinel FIRST = new Sentinel();
    public static final Sentinel SECOND = new Sentinel();
}
