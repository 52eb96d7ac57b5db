/*
 * Implements the service layer's dialog interface by opening the UI's dialogs and turning the
 * user's answer into a boolean, a returned object or a command. The main editor given to the
 * constructor is the shared sink. Edits and loads of architecture alternatives are wrapped in
 * commands and handed to its handleCommand rather than applied here. The change-request dialogs
 * only report whether the user confirmed. The alternative-and-change-request dialog fills a tuple
 * that is returned whatever the outcome.
 */
package de.elronia.kamp.ui.general;

import de.elronia.kamp.service.analysisinstance.AnalysisAlternativeAndChangeRequestTuple;
import de.elronia.kamp.service.commands.EditArchiAltCommand;
import de.elronia.kamp.service.commands.LoadArchiAltCommand;
import de.elronia.kamp.service.general.IDialogManager;
import de.elronia.kamp.service.maineditor.ICommandHandler;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.service.preparation.IPreparationManager;
import de.elronia.kamp.service.preparation.impl.PreparationManager;
import de.elronia.kamp.ui.analysisoverview.dialog.AddAnalysisInstanceAndhangeRequestDialog;
import de.elronia.kamp.ui.preparation.dialogs.AddChangeRequestDialog;
import de.elronia.kamp.ui.preparation.dialogs.ArchitectureAlternativeLoadDialog;
import de.elronia.kamp.ui.workorganisation.MapElementsToDevelopersDialog;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workorganisation.WorkOrganisationModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.Command;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class DialogManager implements IDialogManager {
	private static final Logger logger = Logger.getLogger(DialogManager.class);
	
	/**
	 * Receives the commands built here and supplies the architecture model provider for the
	 * analysis-instance dialog.
	 */
	private IMainEditor mainEditor;

	
	public DialogManager(IMainEditor mainEditor){
		this.mainEditor = mainEditor;
	}
	
	@Override
	public void showCheckComplexityAnnotationsWizard() {

	}

	@Override
	public void showEditArchitectureAlternativeDialog(ArchitecturalAlternative architectureAlternative, IPreparationManager preparationManager) {
		// Unlike the load case in showSelectArchitectureModelDialog, no model lists are passed and
		// the boolean flag is true.
		ArchitectureAlternativeLoadDialog architectureAlternativeLoadDialog = new ArchitectureAlternativeLoadDialog(null, null,null,true,architectureAlternative);
		architectureAlternativeLoadDialog.create();
		// The edit command is built only on OK, so a cancelled dialog leaves this method without
		// any effect on the model.
		if (architectureAlternativeLoadDialog.open() == WizardDialog.OK) {
			// Passing the command to the main editor lets the editor run it through its own
			// command handling instead of this manager changing the model.
			EditArchiAltCommand command = new EditArchiAltCommand(preparationManager, architectureAlternative);
			this.mainEditor.handleCommand(command);
		} 
	}

	@Override
	public boolean showEditChangeRequestDialog(ChangeRequest changeRequest) {
		// The same dialog class serves editing here (flag true) and creating in
		// showNewChangeRequestDialog (flag false); the caller's ChangeRequest is passed in, and
		// only whether OK was pressed comes back.
		AddChangeRequestDialog dialog = new AddChangeRequestDialog(null, changeRequest ,true);
		dialog.create();
		if(dialog.open() == WizardDialog.OK){
			return true;
		}
		else return false;
	}
	
	@Override
	public boolean showNewChangeRequestDialog(ChangeRequest changeRequest) {
		AddChangeRequestDialog dialog = new AddChangeRequestDialog(null, changeRequest ,false);
		dialog.create();
		dialog.open();
		// getReturnCode after open gives the code that open returned, so this test matches the one
		// in showEditChangeRequestDialog.
		if (dialog.getReturnCode() == WizardDialog.OK)
			return true;
		else 
			return false;
	}
	
	@Override
	public List<AbstractArchitectureModel> showSelectArchitectureModelDialog(MaintainabilityAnalysisModel analysisModel, List<AbstractArchitectureModel> architectureModelList, List<AbstractArchitectureModel> selectedModels, ArchitecturalAlternative alternative, PreparationManager preparationManager){
		// The dialog receives both the full model list and the selectedModels list, with the flag
		// false and the alternative.
		ArchitectureAlternativeLoadDialog architectureAlternativeLoadDialog = new ArchitectureAlternativeLoadDialog(null, architectureModelList, selectedModels, false, alternative);
		architectureAlternativeLoadDialog.create();
		// custom return code of the load dialog
		if (architectureAlternativeLoadDialog.open() == SWT.OK) {
			Command loadArchiAltCommand = new LoadArchiAltCommand(analysisModel, selectedModels, alternative, preparationManager);
			mainEditor.handleCommand(loadArchiAltCommand);
		}
		// The same selectedModels object the caller passed is returned, whether or not the load
		// command ran.
		return selectedModels;
	}
	
	@Override
	public void showSelectAffectedFollowUpComponent() {

	}
	
	@Override
	public AnalysisAlternativeAndChangeRequestTuple showSelectArchitectureAlternativeAndChangeRequestDialog(MaintainabilityAnalysisModel analysisModel) {
		// An empty tuple is handed to the dialog, and the dialog's return code is ignored, so the
		// tuple comes back in whatever state the dialog left it, after a cancel too.
		AnalysisAlternativeAndChangeRequestTuple tuple = new AnalysisAlternativeAndChangeRequestTuple();
		// Besides the tuple, the dialog receives the main editor and the editor's architecture
		// model provider.
		AddAnalysisInstanceAndhangeRequestDialog dialog = new AddAnalysisInstanceAndhangeRequestDialog(this.mainEditor, analysisModel, tuple, mainEditor.getArchitectureModelProvider());
		dialog.create();
		dialog.open();
		
		return tuple;
	}
	
	@Override
	public void openMapElementsToDevelopersDialog(WorkOrganisationModel workorganisation,
			AbstractArchitectureModel architectureModel, Display display, ICommandHandler commandHandler) {

		// getActiveShell returns null when no shell of the display is active, and the dialog then
		// opens without a parent.
		MapElementsToDevelopersDialog dialog = new MapElementsToDevelopersDialog(display.getActiveShell(), 
				workorganisation, architectureModel, commandHandler);
		dialog.create();
		dialog.open();
		
	}
}
