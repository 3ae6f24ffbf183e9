/*
 * Declares one method, count(), which reports an int.
 */
package app.core;

public interface Counted {
	int count();
}
