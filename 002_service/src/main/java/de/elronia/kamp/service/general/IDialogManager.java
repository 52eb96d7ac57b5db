package de.elronia.kamp.service.general;

import de.elronia.kamp.service.analysisinstance.AnalysisAlternativeAndChangeRequestTuple;
import de.elronia.kamp.service.maineditor.ICommandHandler;
import de.elronia.kamp.service.preparation.IPreparationManager;
import de.elronia.kamp.service.preparation.impl.PreparationManager;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workorganisation.WorkOrganisationModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * Opens the dialogs of the analysis. Model changes after a confirmed dialog are sent as commands.
 */
public interface IDialogManager {

	/**
	 * Opens the wizard that checks the complexity annotations.
	 */
	public void showCheckComplexityAnnotationsWizard();

	/**
	 * Lets the user edit an architecture alternative and issues the edit command on OK.
	 * @param architectureAlternative the alternative to edit
	 * @param preparationManager the preparation manager the command works on
	 */
	public void showEditArchitectureAlternativeDialog(ArchitecturalAlternative architectureAlternative, IPreparationManager preparationManager);

	/**
	 * Lets the user edit a change request.
	 * @param changeRequest the change request to edit
	 * @return true if the dialog was confirmed
	 */
	public boolean showEditChangeRequestDialog(ChangeRequest changeRequest);

	/**
	 * Lets the user fill a new change request.
	 * @param changeRequest the new change request
	 * @return true if the dialog was confirmed
	 */
	public boolean showNewChangeRequestDialog(ChangeRequest changeRequest);

	/**
	 * Lets the user select architecture models to load as alternatives and issues the load command.
	 * @param analysisModel the analysis model
	 * @param architectureModelList the available architecture models
	 * @param selectedModels filled with the selected models
	 * @param alternative the alternative the dialog fills
	 * @param preparationManager the preparation manager
	 * @return the selected models
	 */
	public List<AbstractArchitectureModel> showSelectArchitectureModelDialog(MaintainabilityAnalysisModel analysisModel,
			List<AbstractArchitectureModel> architectureModelList, List<AbstractArchitectureModel> selectedModels,
			ArchitecturalAlternative alternative, PreparationManager preparationManager);

	/**
	 * Lets the user select the component affected by a follow-up.
	 */
	public void showSelectAffectedFollowUpComponent();

	/**
	 * Lets the user select the alternatives and the change request of a new analysis instance.
	 * @param analysisModel the analysis model
	 * @return the tuple the dialog filled (unfilled after cancel)
	 */
	public AnalysisAlternativeAndChangeRequestTuple showSelectArchitectureAlternativeAndChangeRequestDialog(MaintainabilityAnalysisModel analysisModel);

	/**
	 * Opens the dialog that maps components to developers, teams and architects.
	 * @param workorganisation the work organisation model
	 * @param architectureModel the architecture model whose components are mapped
	 * @param display the display
	 * @param commandHandler runs the mapping commands
	 */
	public void openMapElementsToDevelopersDialog(WorkOrganisationModel workorganisation,
			AbstractArchitectureModel architectureModel, Display display, ICommandHandler commandHandler);
}
