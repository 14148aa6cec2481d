/*
 * A single executable step that writes output to a Printer and reports whether it succeeded.
 */
package app.diag;

import android.util.Printer;

public interface Command {

	boolean execute(Printer printer);
}
