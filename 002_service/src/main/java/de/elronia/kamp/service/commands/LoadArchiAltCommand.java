package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.preparation.IPreparationManager;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.WorkplanFactory;

import java.util.List;

import org.eclipse.emf.common.command.AbstractCommand;

public class LoadArchiAltCommand extends AbstractCommand {

	private List<AbstractArchitectureModel> selectedModels;
	private ArchitecturalAlternative dialogAlternative;
	private IPreparationManager prepManager;
	private MaintainabilityAnalysisModel analysisModel;


	/**
	 * Loads the models selected in the load dialog as architecture alternatives.
	 * @param analysisModel the analysis model receiving the alternatives
	 * @param selectedModels the models selected in the dialog
	 * @param dialogAlternative the alternative filled by the dialog
	 * @param prepManager the preparation manager
	 */
	public LoadArchiAltCommand(MaintainabilityAnalysisModel analysisModel, List<AbstractArchitectureModel> selectedModels,
			ArchitecturalAlternative dialogAlternative, IPreparationManager prepManager) {
		this.selectedModels = selectedModels;
		this.dialogAlternative = dialogAlternative;
		this.prepManager = prepManager;
		this.analysisModel = analysisModel;
	}

	/**
	 * selectedModels starts empty and is filled by the dialog. If the dialog adds nothing, the
	 * loop does nothing. Each loaded model gets its own alternative, named after the model: the
	 * dialog's alternative for the first, a new one for each further model.
	 */
	public void execute() {
		// A selected model is skipped when its name matches an existing alternative's name.
		for(AbstractArchitectureModel selected : selectedModels){
			if(!alternativeExisting(selected)){
				ArchitecturalAlternative alternative = dialogAlternative.getArchitecturemodel() == null ? dialogAlternative
						: WorkplanFactory.eINSTANCE.createArchitecturalAlternative();
				alternative.setName(selected.getName());
				alternative.setArchitecturemodel(selected);
				analysisModel.getArchitecturealternatives().add(alternative);
			}
		}
	}

	/**
	 * Compares names only, not model identity. The selected model's getName is called, so it must
	 * not return null. The loop checks every alternative even after a match.
	 */
	private boolean alternativeExisting(AbstractArchitectureModel selected) {
		boolean exists = false;
		List<ArchitecturalAlternative> alternativesThere = prepManager.getArchitectureAlternatives();
		for(ArchitecturalAlternative existingAlternative : alternativesThere){
			if(selected.getName().equals(existingAlternative.getName())){
				exists = true;
			}
		}
		return exists;
	}

	public void redo() {

	}

	@Override
	public void undo() {
		System.err.println("Das ist die theoretische undo-Action.");
		super.undo();
	}

	/**
	 * All four collaborators must be non-null, since execute and alternativeExisting use each of
	 * them.
	 */
	@Override
	public boolean canExecute() {
		if(this.analysisModel != null && this.selectedModels != null && this.dialogAlternative != null && this.prepManager != null){
			return true;
		}
		return false;
	}
}
