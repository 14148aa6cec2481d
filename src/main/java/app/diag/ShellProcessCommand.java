/*
 * Runs one shell command line as a child process in a given working directory, echoing the line
 * and then the process output to a Printer. A zero exit code means success. Any thrown error is
 * reported through the message of its deepest cause and counts as failure. installBinary prepares
 * an asset-supplied executable in the files directory.
 */
package app.diag;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Printer;

import java.io.File;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import app.assets.AssetCopier;

public class ShellProcessCommand implements Command {

	private File dir;
	private String command;

	/**
	 * Returns true only when the file named binary exists in the files directory after the copy
	 * and its executable bit could be set.
	 */
	public static boolean installBinary(Context context, String binary) {
		AssetCopier.copy(context, binary);
		File file = new File(context.getFilesDir(), binary);
		return file.exists() && file.setExecutable(true);
	}

	public ShellProcessCommand(File dir, String command) {
		this.dir = dir;
		this.command = command;
	}

	@Override
	public boolean execute(Printer printer) {
		// Locks on the class, so only one shell process from any instance runs at a time.
		synchronized (ShellProcessCommand.class) {
			try {
				printer.println(command);

				Process cmdProcess = Runtime.getRuntime().exec(command, null, dir);

				LineNumberReader stdIn = new LineNumberReader(new InputStreamReader(cmdProcess.getInputStream()));
				LineNumberReader stdErr = new LineNumberReader(new InputStreamReader(cmdProcess.getErrorStream()));

				String line;

				// Standard output is drained completely before standard error, so all error lines
				// appear after all normal output.
				while ((line = stdIn.readLine()) != null) {
					printer.println(line);
				}
				while ((line = stdErr.readLine()) != null) {
					printer.println(line);
				}

				// Blocks until the process ends; an InterruptedException falls into the catch and
				// yields false.
				return cmdProcess.waitFor() == 0;

			} catch (Throwable e) {
				printer.println(rootCause(e).getMessage());
			}

			return false;
		}
	}

	@NonNull
	private static Throwable rootCause(Throwable t) {

		while (t.getCause() != null) {
			t = t.getCause();
		}

		return t;
	}
}
