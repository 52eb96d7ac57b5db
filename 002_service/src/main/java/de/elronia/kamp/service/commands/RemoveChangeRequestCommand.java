package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.preparation.impl.PreparationManager;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Provides command to remove selected {@link ChangeRequest} from the analysis model.
 */
public class RemoveChangeRequestCommand extends AbstractCommand{
	private static final Logger logger = Logger.getLogger(RemoveChangeRequestCommand.class);

	private PreparationManager preparationManager;
	private ChangeRequest changeRequest;

	/**
	 * Provides command to remove selected {@link ChangeRequest} from the analysis
	 * model by using {@link PreparationManager}.
	 * 
	 * @param preparationManager instance of the {@link PreparationManager}
	 * @param changeRequest      selected change request object to be removed
	 */
	public RemoveChangeRequestCommand(PreparationManager preparationManager, ChangeRequest changeRequest) {
		this.preparationManager = preparationManager;
		this.changeRequest = changeRequest;
	}

	@Override
	public void execute() {
		// Removing a request that is not in the model changes nothing. The model is fetched at
		// execute time, so it is the manager's current one.
		this.preparationManager.getAnalysisModel().getChangerequests().remove(this.changeRequest);
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// Both must be set, because execute dereferences the manager and removes the given
		// request.
		if(preparationManager != null && changeRequest!= null) {
			return true;
		}
		return false;
	}
	

}
