/*
 * Immutable value holding a JSON array of updates, an integer code and a retry delay in seconds.
 * Equality, hashing and the text form all draw on those same three fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;

import util.TextFormatter;

public final class AssistantBatch {

    public final long retrySeconds;
    public final JSONArray updates;
    public final int code;

    public AssistantBatch(JSONArray jSONArray, int i, long j) {
        this.updates = jSONArray;
        this.code = i;
        this.retrySeconds = j;
    }

    public final long getRetrySeconds() {
        return retrySeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssistantBatch)) {
            return false;
        }
        AssistantBatch batch = (AssistantBatch) obj;
        // Intrinsics.areEqual compares the arrays with equals and accepts null on either side,
        // while the two numbers are compared directly.
        return Intrinsics.areEqual(updates, batch.updates) && code == batch.code && retrySeconds == batch.retrySeconds;
    }

    @Override
    public final int hashCode() {
        // Mixes code and the array's hash through TextFormatter.hashCombine, then adds the Long
        // hash of the retry value.
        return Long.hashCode(retrySeconds) + TextFormatter.hashCombine(code, updates.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "AssistantBatch(updates=" + updates + ", code=" + code + ", retrySeconds=" + retrySeconds + ")";
    }
}
