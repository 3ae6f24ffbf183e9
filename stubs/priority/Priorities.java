// Stand-in for the datatransport PriorityMapping: the number a Priority is stored as.
package priority;

import encoding.Priority;

public final class Priorities {
    public static int toInt(Priority priority) {
        return priority.ordinal();
    }
}
