/*
 * Runs ping capped at eight echo requests, with the caller's options appended.
 */
package app.diag;

import java.io.File;

public class PingCommand extends ShellProcessCommand {

	public static final String NAME = "ping";

	public PingCommand(File dir, String opts) {
		super(dir, "ping -c 8 " + opts);
	}
}
