// Stand-in for an ML Kit logging record encoder; the code only registers this singleton (ConverterKind).
package app.core;

public final class BeaconRecordEncoder {
    public static final BeaconRecordEncoder INSTANCE = new BeaconRecordEncoder();
}
