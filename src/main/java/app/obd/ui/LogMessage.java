package app.obd.ui;

import java.util.Objects;

/**
 * One line of the session log (an adapter note such as a slowed timing or a switch to single
 * requests). The service queues these and AppState keeps the latest 120.
 */
public final class LogMessage extends BaseState {
    public final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof LogMessage && Objects.equals(this.text, ((LogMessage) obj).text));
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.text);
    }

    @Override
    public final String toString() {
        return "Log(text=" + this.text + ")";
    }
}
