/*
 * Empty abstract base class that declares no fields or methods.
 */
package app.obd.ui;

public abstract class BaseState {}
