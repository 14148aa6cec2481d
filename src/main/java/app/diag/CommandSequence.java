/*
 * Runs an ordered list of Commands, usually built by parse from multi-line text, with each line
 * passed to the factory. execute prints start and end banners and stops at the first command that
 * returns false. It leaves currentIndex on that command so callers can tell which step failed.
 */
package app.diag;

import android.util.Printer;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class CommandSequence implements Command {

	private List<Command> commands = new ArrayList<Command>();
	/**
	 * Holds -1 when idle or after a full successful run. While running, and after a failure, it
	 * holds the index of the current or failed command.
	 */
	private int currentIndex = -1;

	public static CommandSequence parse(String text, ShellCommandFactory factory) {

		CommandSequence cs = new CommandSequence();

		try {
			LineNumberReader reader = new LineNumberReader(new StringReader(text));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}

				// Blank lines are passed on too. The factory turns them into commands that report
				// an unknown name and do not stop the run.
				cs.add(factory.create(line));
			}
		} catch (IOException ignore) {
		}

		return cs;
	}

	public void add(Command command) {
		this.commands.add(command);
	}

	public int size() {
		return commands.size();
	}

	public int getCurrentIndex() {
        return currentIndex;
    }

	@Override
	public synchronized boolean execute(Printer printer) {

        printer.println("##### start #####");
        printer.println("");
        printer.println("");

		// stop at the first command that fails
		for (currentIndex = 0; currentIndex < commands.size();) {
            Command cmd = commands.get(currentIndex);
            if (cmd.execute(printer)) {
                printer.println("");
                currentIndex++;
            } else {
			    break;
            }
		}

		// Example: with three commands where the second fails, the loop exits with currentIndex 1.
		// Since 1 is less than 3, the quit banner is printed and false is returned.
		if (currentIndex < commands.size()) {
            printer.println("");
            printer.println("");
            printer.println("##### quit #####");

            return false;
		}

        printer.println("");
        printer.println("##### finish #####");

        currentIndex = -1;

		return true;
	}
}
