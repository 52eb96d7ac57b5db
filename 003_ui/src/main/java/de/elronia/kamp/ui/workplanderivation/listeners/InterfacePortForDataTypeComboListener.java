/*
 * Writes the basic activity picked in an interface port row's combo into that port's model
 * container, then recomputes whether the wizard page may advance.
 */
package de.elronia.kamp.ui.workplanderivation.listeners;

import de.elronia.kamp.ui.workplanderivation.data.ContainerDecoratorSuperclass;
import de.elronia.kamp.ui.workplanderivation.data.InterfacePortSelectionContainerDecorator;
import de.elronia.kamp.ui.workplanderivation.wizard.initialderivation.SelectInterfacePortForDatatypesPage;
import de.elronia.kamp.ui.workplanderivation.wizard.initialderivation.SelectInterfacesPage;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class InterfacePortForDataTypeComboListener extends SelectionAdapter {

	private WizardPage page;
	private ContainerDecoratorSuperclass decorator;

	public InterfacePortForDataTypeComboListener(WizardPage page,
			ContainerDecoratorSuperclass decorator) {
		this.page = page;
		this.decorator = decorator;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		// Nothing happens unless the page was reached from the interface selection page; the page
		// and decorator must then be the concrete types cast below, or a ClassCastException is
		// thrown.
		if (page.getPreviousPage() instanceof SelectInterfacesPage) {
			((InterfacePortSelectionContainerDecorator) decorator)
					.getContainer().setBasicActivity(BasicActivity.get(decorator.getCombo().getText()));
			((SelectInterfacePortForDatatypesPage) page)
					.setPageComplete(((SelectInterfacePortForDatatypesPage) page)
							.checkedAndSelected());
		}

		super.widgetSelected(e);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// Pressing Enter in the combo takes the same path as a selection.
		widgetSelected(e);
	}
}
