/*
 * Parses one statement into a Command by taking the first word as the name and passing the rest on
 * as arguments. Known names map either to the environment report or to shell process commands,
 * which run with the app's files directory as their working directory. Any other name becomes an
 * UnknownCommand.
 */
package app.diag;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

public class ShellCommandFactory implements CommandFactory {

	private File filesDir;
	private Context appContext;

	public ShellCommandFactory(Context context) {
		this.appContext = context.getApplicationContext();
		this.filesDir = context.getFilesDir();
	}

	@Override
	public Command create(@NonNull String statement) {

		String command;
		String args;

		// the first word is the command name, the rest are its arguments
		if (statement.indexOf(' ') > 0) {
			command = statement.substring(0, statement.indexOf(' ')).trim();
			args = statement.substring(statement.indexOf(' ') + 1);
		} else {
			command = statement;
			args = "";
		}

		switch (command.trim()) {
        case IfconfigCommand.NAME:
            return new IfconfigCommand(filesDir, args);

        case GetEnvCommand.NAME:
            return new GetEnvCommand(appContext);

        case PingCommand.NAME:
            return new PingCommand(filesDir, args);

        case TracerouteCommand.NAME:
            return new TracerouteCommand(filesDir, args);

        case WgetCommand.NAME:
            return new WgetCommand(filesDir, args);

		default:
            return new UnknownCommand(statement + args);
		}
	}
}
