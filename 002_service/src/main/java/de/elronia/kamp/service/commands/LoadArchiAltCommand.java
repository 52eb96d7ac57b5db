package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.general.IDialogManager;
import de.elronia.kamp.service.preparation.IPreparationManager;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.WorkplanFactory;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.command.AbstractCommand;

public class LoadArchiAltCommand extends AbstractCommand {

	private IArchitectureModelProvider architectureModelProvider;
	private IDialogManager dialogManager;
	private IPreparationManager prepManager;
	private MaintainabilityAnalysisModel analysisModel;


	public LoadArchiAltCommand(IArchitectureModelProvider architectureModelProvider,
			IDialogManager dialogManager, IPreparationManager prepManager, MaintainabilityAnalysisModel analysisModel) {
		this.architectureModelProvider = architectureModelProvider;
		this.dialogManager = dialogManager;
		this.prepManager = prepManager;
		this.analysisModel = analysisModel;
	}

	/**
	 * selectedModels starts empty and is filled by the dialog. If the dialog adds nothing, the
	 * loop does nothing.
	 */
	public void execute() {
		List<AbstractArchitectureModel> architectureModelList = architectureModelProvider.getArchitectureModels();
		ArchitecturalAlternative alternative = WorkplanFactory.eINSTANCE.createArchitecturalAlternative();
		List<AbstractArchitectureModel> selectedModels = new LinkedList<AbstractArchitectureModel>();
		dialogManager.showSelectArchitectureModelDialog(architectureModelList, selectedModels, alternative);
		// A selected model is skipped when its name matches an existing alternative's name.
		for(AbstractArchitectureModel selected : selectedModels){
			if(!alternativeExisting(selected)){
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
		if(this.analysisModel != null && this.architectureModelProvider != null && this.dialogManager != null && this.prepManager != null){
			return true;
		}
		return false;
	}
}
