package de.elronia.kamp.ui.workplanderivation.listeners;

import de.elronia.kamp.ui.workplanderivation.data.InterfacePortSelectionContainerDecorator;
import de.elronia.kamp.ui.workplanderivation.wizard.initialderivation.SelectInterfacePortForDatatypesPage;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles the checkbox of one interface port row of the interface-port page: a checked port is
 * selected, its signature changes with the datatype of its interface, and its basic-activity combo
 * is enabled; the component owning the port changes while one of its ports is checked. The page's
 * completion is worked out again, as after a choice in the combo.
 */
public class IPDatatypesCheckboxListener extends SelectionAdapter {
	private static final Logger logger = Logger.getLogger(IPDatatypesCheckboxListener.class);

	private InterfacePortSelectionContainerDecorator decorator;
	private InterfaceSelectionContainer ifaceContainer;
	private SelectInterfacePortForDatatypesPage page;

	/**
	 * @param decorator the row of the interface port
	 * @param ifaceContainer the container of the interface whose port the row shows
	 * @param page the page showing the row
	 */
	public IPDatatypesCheckboxListener(InterfacePortSelectionContainerDecorator decorator,
			InterfaceSelectionContainer ifaceContainer, SelectInterfacePortForDatatypesPage page) {
		this.decorator = decorator;
		this.ifaceContainer = ifaceContainer;
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		boolean checked = decorator.getCheckbox().getSelection();
		// Selection and signature change always follow the checkbox together.
		decorator.getContainer().setSelected(checked);
		decorator.getContainer().setSignaturechange(checked);
		// The component owning a checked port changes its implementation; the follow-up calculation starts from it.
		if (checked && !decorator.getContainer().getParent().isSelected()) {
			// Only a parent that is not yet selected is set to CHANGE, so a basic activity chosen
			// earlier for a selected parent is kept.
			decorator.getContainer().getParent().setSelected(true);
			decorator.getContainer().getParent().setBasicActivity(BasicActivity.CHANGE);
		} else if (!checked) {
			// When unchecking, the parent stays selected while any of its ports is still selected;
			// with three ports and one still checked, it stays selected. Its basic activity is
			// left unchanged.
			boolean portChecked = false;
			for (InterfacePortSelectionContainer port : decorator.getContainer().getParent().getRefinements()) {
				// This port is already unselected at this point, so it does not count.
				portChecked |= port.isSelected();
			}
			decorator.getContainer().getParent().setSelected(portChecked);
		}
		decorator.getCombo().setEnabled(checked);
		// Runs after the model is updated, so the completion check sees the new state.
		page.setPageComplete(page.checkedAndSelected());
		logger.debug("Port " + decorator.getContainer().getInterfaceport().getName() + " of interface "
				+ ifaceContainer.getReferencedInterface().getName() + " checked: " + checked);
	}
}
