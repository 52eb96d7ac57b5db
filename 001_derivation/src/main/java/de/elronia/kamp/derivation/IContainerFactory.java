package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

/**
 * Interface for Factory to create containers.
 * 
 */
public interface IContainerFactory {

	// Create the root container of the new workplan tasklist from which
	// the tasks are derived.
	public CompositeTaskDerivationContainer createContainer(IArchitectureModelResolver selectedModels, EffortAnalysisInstance analysisInstance, CompositeTask parentCompositeTask);

}
