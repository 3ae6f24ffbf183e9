// Stand-in for the Play services ListenerHolder.ListenerKey, named only as a parameter type.
package client;

public final class ListenerHandle {
}
