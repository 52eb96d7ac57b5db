package de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.listener;

import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.pages.SelectElementTypesPage;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TreeItem;

public class FurtherDerivationCheckboxListener extends SelectionAdapter {

	private static final Logger logger = Logger.getLogger(FurtherDerivationCheckboxListener.class);
	
	private static final long serialVersionUID = 1L;
	
	private Button checkbox;
	private Combo combo;
	private SelectElementTypesPage selectElementTypesPage;
	private TreeItem item;
	
	public FurtherDerivationCheckboxListener(Button checkbox, Combo combo, SelectElementTypesPage selectElementTypesPage, TreeItem item) {
		this.checkbox = checkbox;
		this.combo = combo;
		this.selectElementTypesPage = selectElementTypesPage;
		this.item = item;
	}
	
	/**
	 * Default selection is routed to widgetSelected so both kinds of selection update the page the
	 * same way.
	 */
	@Override   
	 public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
		super.widgetDefaultSelected(e);
	}
	
    /**
     * The incomplete flag must be reset before updateFinishButton, because that method skips
     * re-enabling while the flag is set. item.getParent().getItems() yields the tree's top-level
     * items, so the whole tree is rechecked.
     */
    @Override
    public void widgetSelected(SelectionEvent e) {
    	// set combo box to enabled state
    	combo.setEnabled(checkbox.getSelection());  	
    	
    	// the parent item's checkbox and combo are disabled while one of its refinements is selected, otherwise enabled
    	if (item.getParentItem() != null) {
    		// Runs on every toggle of a child, so the parent's enabled state always matches
    		// whether any of its refinements is checked.
    		if (selectElementTypesPage.checkIfRefinementIsSelected(item.getParentItem()))
    			selectElementTypesPage.checkCheckbox(item.getParentItem(), false);
    		else
    			selectElementTypesPage.checkCheckbox(item.getParentItem(), true);
    	}
    	// if selection state of item has changed, state of item cannot be marked as incomplete
    	selectElementTypesPage.resetItemIsIncompleteBoolean();   
    	
    	// call to ensure that the next or finish button is only enabled if selection state of other tree elements are also not incomplete
    	selectElementTypesPage.updateFinishButton(item.getParent().getItems());
    }
 
}
