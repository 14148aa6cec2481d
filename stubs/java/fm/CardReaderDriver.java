// Stand-in for the shrunk logging library that LogUtils uses: its log level ("LogLevel").
package fm;

public enum CardReaderDriver {
    FULL,
    NONE
}
