/*
 * ReportSender.send reports each report's result through this interface.
 */
package channel;

/**
 * Outcome of sending one report.
 */
public interface ReportCallback {
    void onSuccess();

    void onFailure();
}
