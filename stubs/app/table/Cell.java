// Stand-in for an ML Kit internal element type, named only as a parameter type by one constructor
// of app.schema.FormulaParser.
package app.table;

public final class Cell {
}
