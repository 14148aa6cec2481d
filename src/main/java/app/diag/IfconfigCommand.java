/*
 * Runs ifconfig with caller-supplied arguments; the exit code decides success.
 */
package app.diag;

import java.io.File;

public class IfconfigCommand extends ShellProcessCommand {

	public static final String NAME = "ifconfig";

	public IfconfigCommand(File dir, String args) {
		super(dir, "ifconfig "+ args);
	}
}
