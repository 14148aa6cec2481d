/*
 * Receives a result flag with string parameters, for example the "crash" event that
 * CrashResetHandler reports.
 */
package hotfix.api;

import java.util.Map;

public interface ResultCallback {
     void onResult(Map<String, String> params, boolean value);
}
