/*
 * Carries out the preparation actions on one analysis model through two paths. Loading models and
 * editing an alternative hand everything to a dialog that issues its own command. Adding or
 * editing a change request shows a dialog and runs the command only when the user confirms. Both
 * removals skip any dialog and run their command at once. All changes go through the command
 * handler given at construction, so they are executed wherever that handler executes commands.
 */
package de.elronia.kamp.service.preparation.impl;

import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.commands.AddChangeRequestCommand;
import de.elronia.kamp.service.commands.EditChangeRequestCommand;
import de.elronia.kamp.service.commands.RemoveArchiAltCommand;
import de.elronia.kamp.service.commands.RemoveChangeRequestCommand;
import de.elronia.kamp.service.general.IDialogManager;
import de.elronia.kamp.service.maineditor.ICommandHandler;
import de.elronia.kamp.service.preparation.IPreparationManager;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;
import de.elronia.maintainabilitymodel.workplan.WorkplanFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manages the alternatives and change requests: the dialog first, then the command through the
 * command handler.
 */
public class PreparationManager implements IPreparationManager {

	private static final Logger logger = Logger.getLogger(PreparationManager.class);

	/**
	 * The model every command works on; it is fixed for the manager's life.
	 */
	private MaintainabilityAnalysisModel analysisModel;
	private IDialogManager dialogManager;
	private ICommandHandler commandHandler;
	private IArchitectureModelProvider architectureModelProvider;

	/**
	 * @param analysisModel the managed analysis model
	 * @param dialogManager opens the dialogs
	 * @param commandHandler runs the commands
	 * @param architectureModelProvider provides the architecture models that can be loaded
	 */
	public PreparationManager(MaintainabilityAnalysisModel analysisModel, IDialogManager dialogManager,
			ICommandHandler commandHandler, IArchitectureModelProvider architectureModelProvider) {
		this.analysisModel = analysisModel;
		this.dialogManager = dialogManager;
		this.commandHandler = commandHandler;
		this.architectureModelProvider = architectureModelProvider;
	}

	/**
	 * The dialog issues the load command itself when the user loads the selected models.
	 */
	@Override
	public void loadAndSelectArchitectureModels() {
		// Each call starts from an empty selection list and a new alternative, so nothing from an
		// earlier load carries over. The dialog receives this manager to issue the load command.
		dialogManager.showSelectArchitectureModelDialog(analysisModel, architectureModelProvider.getArchitectureModels(),
				new LinkedList<AbstractArchitectureModel>(), WorkplanFactory.eINSTANCE.createArchitecturalAlternative(), this);
	}

	/**
	 * The dialog issues the edit command itself on OK.
	 */
	@Override
	public void editArchitectureAlternative(ArchitecturalAlternative architectureAlternative) {
		// Passing this lets the dialog's edit command work through this manager.
		dialogManager.showEditArchitectureAlternativeDialog(architectureAlternative, this);
	}

	@Override
	public void removeArchitectureAlternative(ArchitecturalAlternative architectureAlternative) {
		// Runs without confirmation; any asking must happen in the caller.
		commandHandler.handleCommand(new RemoveArchiAltCommand(architectureAlternative, analysisModel));
	}

	@Override
	public void addChangeRequest() {
		// On cancel the new change request is simply dropped, and no command runs, so the model
		// stays untouched.
		ChangeRequest changeRequest = WorkplanFactory.eINSTANCE.createChangeRequest();
		if (dialogManager.showNewChangeRequestDialog(changeRequest)) {
			commandHandler.handleCommand(new AddChangeRequestCommand(this, changeRequest));
		}
	}

	@Override
	public void editChangeRequest(ChangeRequest changeRequest) {
		// Only a confirmed dialog leads to the edit command; on cancel no command runs.
		if (dialogManager.showEditChangeRequestDialog(changeRequest)) {
			commandHandler.handleCommand(new EditChangeRequestCommand(this, changeRequest));
		}
	}

	@Override
	public void removeChangeRequest(ChangeRequest changeRequest) {
		// Runs without a dialog, like removing an alternative.
		commandHandler.handleCommand(new RemoveChangeRequestCommand(this, changeRequest));
	}

	@Override
	public MaintainabilityAnalysisModel getAnalysisModel() {
		return analysisModel;
	}

	@Override
	public List<ArchitecturalAlternative> getArchitectureAlternatives() {
		// Read from the model on each call, so it reflects commands already executed.
		return analysisModel.getArchitecturealternatives();
	}

	/** @return the dialog manager */
	public IDialogManager getDialogManager() {
		// Exposes the dialog manager this manager was built with.
		return dialogManager;
	}
}
