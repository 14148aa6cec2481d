/*
 * Turns one text statement into a Command that can then be executed.
 */
package app.diag;

import android.support.annotation.NonNull;

public interface CommandFactory {

	Command create(@NonNull String statement);
}
