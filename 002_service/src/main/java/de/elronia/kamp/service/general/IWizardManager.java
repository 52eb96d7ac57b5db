package de.elronia.kamp.service.general;

import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import org.eclipse.swt.widgets.Tree;

/**
 * Opens the workplan derivation wizards.
 */
public interface IWizardManager {

	/**
	 * Opens the wizard that refines the shown workplan by a further composite activity.
	 * @param overviewTree the workplan tree of the central page
	 * @param mainEditor the editor
	 */
	public void showFurtherWorkplanDerivationWizard(Tree overviewTree, IMainEditor mainEditor);

	/**
	 * Opens the wizard that derives a composite activity of the instance's workplan.
	 * @param analysisInstance the analysis instance
	 * @param container the derivation container to extend, null to start a new one
	 * @param mainEditor the editor
	 * @param architectureModelProvider the provider of the architecture models
	 */
	public void showAddCompositeActivityWizard(EffortAnalysisInstance analysisInstance, CompositeTaskDerivationContainer container,
			IMainEditor mainEditor, IArchitectureModelProvider architectureModelProvider);

	/**
	 * Opens the follow-up calculation on the shown workplan.
	 * @param workplan the shown workplan
	 * @param mainEditor the editor
	 */
	public void showCalculateFollowUpWizard(Workplan workplan, IMainEditor mainEditor);
}
