// Stand-in for an ML Kit logging record type; the code only registers its class (ConverterKind).
package app.core;

public final class ApiClientRecord {
}
