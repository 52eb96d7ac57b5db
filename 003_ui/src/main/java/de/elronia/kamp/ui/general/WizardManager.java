package de.elronia.kamp.ui.general;

import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.general.IWizardManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.service.workplanmanagement.WorkplanDerivationManager;
import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.CalculateFollowUpWizard;
import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.FurtherDerivationWizard;
import de.elronia.kamp.ui.workplanderivation.wizard.initialderivation.AddCompositeActivityWizard;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Opens the wizards in a KAMPWizardDialog on the editor's shell. The wizards run their
 * commands through the editor on Finish.
 */
public class WizardManager implements IWizardManager {

	private static final Logger logger = Logger.getLogger(WizardManager.class);

	/**
	 * The tree's data is the shown workplan. A selected activity that has a selection container in
	 * the derivation container of its composite activity is refined alone; otherwise the whole
	 * derivation container (the first one if no activity is selected) is shown.
	 */
	@Override
	public void showFurtherWorkplanDerivationWizard(Tree overviewTree, IMainEditor mainEditor) {
		Workplan workplan = (Workplan) overviewTree.getData();
		// Defaults to the first derivation container; the workplan needs at least one.
		CompositeTaskDerivationContainer container = workplan.getCompositetaskderivationcontainer().get(0);
		AbstractContainer selected = null;
		// Only the first selected item counts, and only if it shows an activity.
		if (overviewTree.getSelectionCount() > 0 && overviewTree.getSelection()[0].getData() instanceof Activity) {
			// Walks from the selected item up through its ancestors. A container whose activity is
			// shown by a higher item replaces an earlier match, so the topmost ancestor with a
			// container wins.
			for (TreeItem item = overviewTree.getSelection()[0]; item != null; item = item.getParentItem()) {
				for (CompositeTaskDerivationContainer derivationContainer : workplan.getCompositetaskderivationcontainer()) {
					if (derivationContainer.getActivity() == item.getData()) {
						container = derivationContainer;
					}
				}
			}
			// A null result (no selection container for the activity) falls back to the whole
			// container below.
			selected = new WorkplanDerivationManager(container).getContainerForTask((Activity) overviewTree.getSelection()[0].getData());
		}
		List<AbstractContainer> input = new LinkedList<AbstractContainer>();
		// The wizard always gets exactly one container to refine.
		input.add(selected != null ? selected : container);
		open(mainEditor.getMainEditorShell(), new FurtherDerivationWizard(workplan, mainEditor, container, input));
	}

	@Override
	public void showAddCompositeActivityWizard(EffortAnalysisInstance analysisInstance, CompositeTaskDerivationContainer container,
			IMainEditor mainEditor, IArchitectureModelProvider architectureModelProvider) {
		open(mainEditor.getMainEditorShell(), new AddCompositeActivityWizard(analysisInstance, container, mainEditor, architectureModelProvider));
	}

	/**
	 * Opens the follow-up calculation on the shown workplan.
	 * @param workplan the shown workplan
	 * @param mainEditor the editor
	 */
	@Override
	public void showCalculateFollowUpWizard(Workplan workplan, IMainEditor mainEditor) {
		open(mainEditor.getMainEditorShell(), new CalculateFollowUpWizard(workplan));
	}

	private void open(Shell shell, IWizard wizard) {
		KAMPWizardDialog dialog = new KAMPWizardDialog(shell, wizard);
		// create builds the dialog's shell and pages before open shows it.
		dialog.create();
		dialog.open();
	}
}
