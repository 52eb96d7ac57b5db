package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.preparation.impl.PreparationManager;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Provides command to add a new {@link ChangeRequest} to the model.
 */
public class AddChangeRequestCommand extends AbstractCommand{
	private static final Logger logger = Logger.getLogger(AddChangeRequestCommand.class);
	
	private PreparationManager preparationManager;
	private ChangeRequest changeRequest;

	/**
	 * Provides command to add a new {@link ChangeRequest} to the model.
	 * @param preparationManager instance of the preparation manager
	 * @param changeRequest instance of the change request object
	 */
	public AddChangeRequestCommand(PreparationManager preparationManager, ChangeRequest changeRequest){
		this.preparationManager = preparationManager;
		this.changeRequest = changeRequest;
	}
	
	@Override
	public void execute() {
		// The request is added to the list of the model held by the manager at execute time. The
		// request itself is not checked for null.
		this.preparationManager.getAnalysisModel().getChangerequests().add(changeRequest);
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// A null change request still passes, because only the manager is checked.
		if (preparationManager != null) {
			return true;
		}
		return false;
	}
}
