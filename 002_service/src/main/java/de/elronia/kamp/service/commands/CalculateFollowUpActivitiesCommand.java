package de.elronia.kamp.service.commands;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Provides command to start calculation of follow up activities.
 */
public class CalculateFollowUpActivitiesCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(CalculateFollowUpActivitiesCommand.class);

	/**
	 * Provides command to start calculation of follow up activities.
	 */
	public CalculateFollowUpActivitiesCommand() {
		
	}
	
	
	
	@Override
	public void execute() {
		// Logging is the only effect of executing this command. The model is left unchanged.
		logger.debug("Calculate Follow-Up Activities Button pressed");
		
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// Always executable, because no collaborators are needed.
		return true;
	}

}
