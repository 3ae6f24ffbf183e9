/*
 * Single shared instance of a PlaceholderBase subclass that adds no members of its own.
 */
package app.obd.ui;

public final class Empty
extends PlaceholderBase {
    public static final Empty INSTANCE = new Empty();
}
