/*
 * Three levels, each carrying the lower-case text that getText returns as the sent event type.
 */
package app.logging;

/**
 * Levels of the monitor logs, sent as their event type.
 */
public enum LogLevel {
    INFO("info"),
    WARNING("warning"),
    ERROR("error");

    private final String text;

    LogLevel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
