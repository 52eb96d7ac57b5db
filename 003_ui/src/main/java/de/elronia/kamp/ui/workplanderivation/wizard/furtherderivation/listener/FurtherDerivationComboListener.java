package de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.listener;

import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.pages.SelectElementTypesPage;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Basic-activity combo of one tree item of the further-derivation page: sets the container's basic
 * activity from the chosen text, narrows the menus of the item's children to it and updates the
 * Finish button.
 */
public class FurtherDerivationComboListener extends SelectionAdapter {

	private static final Logger logger = Logger.getLogger(FurtherDerivationComboListener.class);

	private TreeItem item;
	private Combo combo;
	private SelectElementTypesPage selectElementTypesPage;

	/**
	 * @param item the tree item whose container the combo sets
	 * @param combo the basic-activity combo of the item
	 * @param selectElementTypesPage the page holding the tree
	 */
	public FurtherDerivationComboListener(TreeItem item, Combo combo, SelectElementTypesPage selectElementTypesPage) {
		this.item = item;
		this.combo = combo;
		this.selectElementTypesPage = selectElementTypesPage;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// Pressing Enter in the combo acts like choosing an item.
		widgetSelected(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The combo items are the literals of BasicActivity.
		((AbstractContainer) item.getData()).setBasicActivity(BasicActivity.get(combo.getText()));
		// The container gets the new activity first, so the children's menus are narrowed to that
		// value.
		selectElementTypesPage.adaptMenuInCombo(item);
		// The incomplete flag is cleared before the Finish check recomputes it, so a stale state
		// cannot keep Finish disabled.
		selectElementTypesPage.resetItemIsIncompleteBoolean();
		// This passes the tree's root items, so the check covers the whole tree, not just this
		// item.
		selectElementTypesPage.updateFinishButton(item.getParent().getItems());
	}
}
