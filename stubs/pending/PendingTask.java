// Stand-in for a Play services pending task type, named only as a parameter type.
package pending;

public final class PendingTask {
}
