// Stand-in for the ML Kit logging event type enum.
package common;

public enum EventType {
    INPUT_IMAGE_CONSTRUCTION
}
