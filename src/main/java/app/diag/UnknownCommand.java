/*
 * Prints a not-found message naming the statement and returns true, so an unrecognised line never
 * halts a CommandSequence.
 */
package app.diag;

import android.util.Printer;

public class UnknownCommand implements Command {

	private String command;

    public UnknownCommand(String command) {
		this.command = command;
	}

	@Override
	public boolean execute(Printer printer) {
		printer.println("Not found command: "+command);
		return true;
	}
}
