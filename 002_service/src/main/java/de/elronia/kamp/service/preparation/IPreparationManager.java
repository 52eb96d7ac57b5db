package de.elronia.kamp.service.preparation;

import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import java.util.List;

/**
 * Manages the architecture alternatives and the change requests of an analysis model. Each
 * change shows its dialog first and then runs its command.
 */
public interface IPreparationManager {

	/** @return the managed analysis model */
	public MaintainabilityAnalysisModel getAnalysisModel();

	/** @return the architecture alternatives of the model */
	public List<ArchitecturalAlternative> getArchitectureAlternatives();

	/** Lets the user select architecture models and loads them as alternatives. */
	public void loadAndSelectArchitectureModels();

	/** Lets the user edit the alternative. */
	public void editArchitectureAlternative(ArchitecturalAlternative architectureAlternative);

	/** Removes the alternative. */
	public void removeArchitectureAlternative(ArchitecturalAlternative architectureAlternative);

	/** Lets the user fill a new change request and adds it. */
	public void addChangeRequest();

	/** Lets the user edit the change request. */
	public void editChangeRequest(ChangeRequest changeRequest);

	/** Removes the change request. */
	public void removeChangeRequest(ChangeRequest changeRequest);
}
