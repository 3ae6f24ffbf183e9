package diag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Poll order for performance mode, where the speed timing of a test depends on PID 0D. */
public final class PidPrioritizer {
    private PidPrioritizer() {
    }

    /**
     * Vehicle speed (13) comes first and is asked again after every other PID, so a one-request-
     * per-PID adapter still samples it at least every second request. Without a supported speed
     * PID the list keeps its order.
     */
    public static List order(List pids, Set supported) {
        if (!supported.contains(13)) {
            return new ArrayList(pids);
        }
        ArrayList ordered = new ArrayList();
        ordered.add(13);
        for (Object pid : pids) {
            if (((Number) pid).intValue() == 13) {
                continue;
            }
            ordered.add(pid);
            ordered.add(13);
        }
        return ordered;
    }
}
