/*
 * Empty abstract base type with no fields or methods of its own.
 */
package app.obd.ui;

public abstract class PlaceholderBase {
}
