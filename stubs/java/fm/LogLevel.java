// Stand-in for the shrunk logging library that LogUtils uses: its log level.
package fm;

public enum LogLevel {
    FULL,
    NONE
}
