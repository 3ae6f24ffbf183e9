// Stand-in for an ML Kit internal input type, named only as a parameter type by one constructor
// of app.schema.FormulaParser.
package app.model;

public final class Source {
}
