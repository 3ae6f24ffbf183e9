// Stand-in for a Play services API call type, named only as a parameter type (DispatchTask).
package api;

public final class ApiTask {
}
