/*
 * Runs a traceroute executable expected in the working directory and passes the caller's arguments
 * through.
 */
package app.diag;

import java.io.File;

public class TracerouteCommand extends ShellProcessCommand {

	public static final String NAME = "traceroute";

	public TracerouteCommand(File dir, String args) {
		super(dir, "./traceroute " + args);
	}
}
