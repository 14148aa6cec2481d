/*
 * Runs ./wget from the working directory, printing server response headers and discarding the
 * downloaded body to /dev/null.
 */
package app.diag;

import java.io.File;

public class WgetCommand extends ShellProcessCommand {

	public static final String NAME = "wget";

	public WgetCommand(File dir, String args) {
		super(dir, "./wget -v --server-response --output-document=/dev/null " + args);
	}
}
