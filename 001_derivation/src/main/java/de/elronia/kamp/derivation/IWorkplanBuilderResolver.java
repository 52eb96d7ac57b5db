/*
 * Callbacks DiffWorkplanBuilder runs once the whole diff has been walked: first the task list is
 * filled from the root derivation container, then the changes are shown.
 */
package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

public interface IWorkplanBuilderResolver {
	public void fillTasklistOfWorkplan(CompositeTaskDerivationContainer containerDerivation, Workplan workplan);

	public void showWorkplanChanges(EffortAnalysisInstance analysisInstance);
}
