package de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation;

import de.elronia.kamp.service.commands.DeriveWorkplanCommand;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.service.workplanmanagement.WorkplanDerivationManager;
import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.pages.SelectElementTypesPage;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Refines a derived workplan further: SelectElementTypesPage shows the input containers with their
 * refinements, the user checks them and chooses their basic activities, and Finish derives the
 * workplan again from the derivation container.
 */
public class FurtherDerivationWizard extends Wizard {

	private static final Logger logger = Logger.getLogger(FurtherDerivationWizard.class);

	private Workplan workplan;
	private IMainEditor mainEditor;
	private CompositeTaskDerivationContainer compositeTaskContainer;
	private List<AbstractContainer> input;
	/**
	 * This starts true, so Finish stays enabled until the page reports an item without a basic
	 * activity.
	 */
	private boolean canFinish = true;
	/**
	 * The page is created with the wizard, so performFinish reads the checkboxes of this same page
	 * instance.
	 */
	private SelectElementTypesPage selectElementTypesPage = new SelectElementTypesPage();

	/**
	 * @param workplan the shown workplan
	 * @param mainEditor the editor that runs the derivation command
	 * @param compositeTaskContainer the derivation container the workplan is derived from
	 * @param input the containers shown in the tree; a derivation container shows all its top-level containers
	 */
	public FurtherDerivationWizard(Workplan workplan, IMainEditor mainEditor,
			CompositeTaskDerivationContainer compositeTaskContainer, List<AbstractContainer> input) {
		this.workplan = workplan;
		this.mainEditor = mainEditor;
		this.compositeTaskContainer = compositeTaskContainer;
		this.input = input;
		setWindowTitle("Further Derivation");
	}

	@Override
	public void addPages() {
		addPage(selectElementTypesPage);
	}

	/**
	 * @return the containers shown in the tree
	 */
	public List<AbstractContainer> getInput() {
		return input;
	}

	/**
	 * @param canFinish false while a checked item has no basic activity
	 */
	public void setCanFinish(boolean canFinish) {
		this.canFinish = canFinish;
	}

	@Override
	public boolean canFinish() {
		return canFinish;
	}

	/**
	 * Writes the checkbox states into the containers (a container shown by several items is selected
	 * if one of them is checked) and runs the derivation.
	 */
	@Override
	public boolean performFinish() {
		// States are collected over all items first because one container can appear under several
		// tree items. Setting each item's state directly would let the last item win.
		Set<Object> checked = new HashSet<Object>();
		for (TreeItem item : selectElementTypesPage.getTreeItemTocheckboxMap().keySet()) {
			if (selectElementTypesPage.getTreeItemTocheckboxMap().get(item).getSelection()) {
				checked.add(item.getData());
			}
		}
		// A container is selected if any of its items was checked, so an unchecked duplicate
		// cannot clear it.
		for (TreeItem item : selectElementTypesPage.getTreeItemTocheckboxMap().keySet()) {
			((AbstractContainer) item.getData()).setSelected(checked.contains(item.getData()));
		}
		// The derivation runs only after the selection flags are written; running it earlier would
		// derive from the old selection.
		mainEditor.handleCommand(new DeriveWorkplanCommand(workplan, mainEditor, compositeTaskContainer,
				new WorkplanDerivationManager(compositeTaskContainer)));
		// The wizard always closes; the outcome of the command is not checked here.
		return true;
	}
}
