package de.elronia.kamp.service.maineditor;

import org.eclipse.emf.common.command.Command;

/**
 * Runs the commands of the service part, e.g. on the editor's command stack so they can be undone.
 */
public interface ICommandHandler {

	/**
	 * Executes the given command.
	 * @param command the command to execute
	 */
	public void handleCommand(Command command);
}
