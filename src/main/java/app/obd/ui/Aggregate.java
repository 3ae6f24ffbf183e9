/*
 * Subclasses reduce a raw List to one double; precision() returns 0 unless overridden.
 */
package app.obd.ui;

import java.util.List;

public abstract class Aggregate
{ public abstract double aggregate(List values);
  public int precision() { return 0; } }
