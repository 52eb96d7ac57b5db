package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.preparation.impl.PreparationManager;
import de.elronia.maintainabilitymodel.main.MainPackage;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.notify.impl.NotificationImpl;

/**
 * Provides command to modify existing {@link ChangeRequest}s.
 */
public class EditChangeRequestCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(EditChangeRequestCommand.class);

	private PreparationManager preparationManager;
	private ChangeRequest changeRequest;

	/**
	 * Provides command to modify existing {@link ChangeRequest}s.
	 * @param preparationManager instance of the {@link PreparationManager}
	 * @param changeRequest selected change request object to be modified
	 */
	public EditChangeRequestCommand(PreparationManager preparationManager, ChangeRequest changeRequest) {
		this.preparationManager = preparationManager;
		this.changeRequest = changeRequest;
	}

	/**
	 * No field of the change request is set here. The notification alone makes listeners re-read
	 * the model.
	 */
	@Override
	public void execute() {
		// touch notification on the change requests feature so the listeners of the analysis model refresh
		this.preparationManager.getAnalysisModel()
				.eNotify(new NotificationImpl(0, null, null) {
					@Override
					public int getFeatureID(Class<?> expectedClass) {
						return MainPackage.MAINTAINABILITY_ANALYSIS_MODEL__CHANGEREQUESTS;
					}

					@Override
					public boolean isTouch() {
						return true;
					}
				});
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// Execute uses only preparationManager, but a change request must still be selected.
		if (preparationManager!= null && changeRequest!= null ) {
			return true;
		}
		return false;
	}

}
