/*
 * Abstract and memberless, so only subclasses can have instances.
 */
package app.core;

public abstract class EmptyResult {
}
