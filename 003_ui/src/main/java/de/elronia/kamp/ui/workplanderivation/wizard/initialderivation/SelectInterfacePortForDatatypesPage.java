/*
 * Builds a wizard page with one table row for each interface port reached from each selected
 * interface of each selected data type shown earlier, and decides when the page is complete. Each
 * row gets a checkbox and a basic activity combo, bound to the port's model container through a
 * decorator kept in a map. The row listeners write choices into the model and call
 * checkedAndSelected, which reads the selected ports from the derivation manager and marks rows
 * that still lack an activity.
 */
package de.elronia.kamp.ui.workplanderivation.wizard.initialderivation;

import de.elronia.kamp.service.workplanmanagement.WorkplanDerivationManager;
import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.kamp.ui.workplanderivation.data.InterfacePortSelectionContainerDecorator;
import de.elronia.kamp.ui.workplanderivation.listeners.IPDatatypesCheckboxListener;
import de.elronia.kamp.ui.workplanderivation.listeners.InterfacePortForDataTypeComboListener;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SelectInterfacePortForDatatypesPage extends WizardPage {
	private CompositeTaskDerivationContainer workplanContainer;
	private WorkplanDerivationManager workplanDerivationManager;
	private SurfaceFactory factory;
	private Composite container;

	/**
	 * Lets checkedAndSelected find the row widgets of a selected port model; filled by
	 * createDecorator.
	 */
	private Map<InterfacePortSelectionContainer, InterfacePortSelectionContainerDecorator> container2decoratorMap;

	protected SelectInterfacePortForDatatypesPage(
			CompositeTaskDerivationContainer workplanContainer) {
		super("interfacePortAfterDatatypes");
		this.workplanContainer = workplanContainer;
		// Built around the same workplan container handed to the page; createDecorator registers
		// every shown port with it.
		workplanDerivationManager = new WorkplanDerivationManager(
				workplanContainer);
		factory = new SurfaceFactory();
		this.container2decoratorMap = new HashMap<InterfacePortSelectionContainer, InterfacePortSelectionContainerDecorator>();
	}

	@Override
	public void createControl(Composite parent) {
		container = factory
				.createCompositeOrGroup(parent, 1, SWT.FILL, 1, SWT.NONE, false, 0, 0);
		setControl(container);
		// Building the rows already runs checkedAndSelected, so the page's completeness is set
		// before it is first shown.
		createTableForDatatypes();
		setTitle("Select Interface Port Activities");
		setDescription("Please check the interface ports which are affected\nby the changes in the previously selected interfaces.");
		getShell().pack();
	}

	private void createTableForDatatypes() {
		// Column 0 holds the checkbox and column 4 the activity combo, both placed with table
		// editors; the other columns carry text.
		Table table = factory.createTable(container, 1, new String[] { "!",
				"Interface Name", "Interface Port", "Type", "Basic Activity" },
				SWT.FILL, true);
		factory.setGrabVerticalForGridData(table, true, SWT.FILL);

		// set row height
		table.addListener(SWT.MeasureItem, new Listener() {
			public void handleEvent(Event event) {
				event.height = 25;
			}
		});
		// A row appears only for a selected interface under a selected data type; an interface
		// listed under two selected data types is visited once per data type.
		for (DataTypeSelectionContainer datatypeContainer : this.workplanContainer
				.getLastShownDataTypeSelectionContainers()) {
			if (datatypeContainer.isSelected()) {
				for (InterfaceSelectionContainer ifaceContainer : datatypeContainer
						.getSelectedInterfaceSelectionContainers()) {
					if (ifaceContainer.isSelected()) {
						createItemForInterface(ifaceContainer, table);
					}
				}
			}
		}
	}

	private void createItemForInterface(
			InterfaceSelectionContainer ifaceContainer, Table table) {
		// Preparing table items
		for (InterfacePortSelectionContainer interfacePortContainer : ifaceContainer
				.getFollowups()) {
			createItemForInterfacePort(interfacePortContainer, table,
					ifaceContainer);
		}
		// Columns, the table and the completeness check are redone after each interface, so with N
		// selected interfaces they run N times.
		for (TableColumn column : table.getColumns()) {
			column.pack();
		}
		table.pack();
		setPageComplete(checkedAndSelected());
	}

	private void createItemForInterfacePort(
			InterfacePortSelectionContainer interfacePortContainer,
			Table table, InterfaceSelectionContainer ifaceContainer) {
		TableItem itemForAssociatedInterface = new TableItem(table, SWT.NONE);
		itemForAssociatedInterface.setFont(factory.getFontStyle().get(
				"answerStyle"));
		// Column 1 is the interface name taken through the port container, not from
		// ifaceContainer.
		itemForAssociatedInterface.setText(1, interfacePortContainer
				.getInterfaceSelectionContainer().getReferencedInterface()
				.getName());
		// Column 2 shows component type, a dot, then the port name: a type named A with port p
		// shows A.p.
		itemForAssociatedInterface.setText(2, interfacePortContainer
				.getParent().getComponenttype().getName()
				+ "."
				+ interfacePortContainer.getInterfaceport().getName());
		Button checkbox = new Button(table, SWT.CHECK);
		factory.setControlWithTableEditor(table, itemForAssociatedInterface,
				checkbox, 0);
		checkbox.setToolTipText("Check this, if the interface port is affected within the current composite activity.");
		// Only CHANGE and REMOVE are offered, in that order, so index 0 is CHANGE.
		final Combo combo = factory.createCombo(itemForAssociatedInterface,
				new String[] { BasicActivity.CHANGE.toString(),
						BasicActivity.REMOVE.toString() }, table, 4);
		// The combo starts disabled, and this page never enables it itself.
		combo.setEnabled(false);
		combo.setToolTipText("Please specify the basic activity for this interface port.");
		factory.setControlWithTableEditor(table, itemForAssociatedInterface,
				combo, 4);
		if (interfacePortContainer.getInterfaceport().isRequired()) {
			itemForAssociatedInterface.setText(3, "required");
		}
		else {
			itemForAssociatedInterface.setText(3, "provided");
		}

		// Preparing decorator
		InterfacePortSelectionContainerDecorator decorator = createDecorator(
				interfacePortContainer, itemForAssociatedInterface, checkbox,
				combo);

		// Adding SelectionListeners
		checkbox.addSelectionListener(new IPDatatypesCheckboxListener(decorator,
				ifaceContainer, this));
		combo.addSelectionListener(new InterfacePortForDataTypeComboListener(
				this, decorator));

		// Preselect basic activity and check interface port, if they are
		// selected in previous tables
		if (interfacePortContainer.isSelected()) {
			checkbox.setSelection(true);
			checkbox.setEnabled(false);
			combo.setText(combo.getItem(0));
		}
	}

	/**
	 * Returns false when no interface port is selected. Otherwise, a selected, shown port without
	 * a basic activity makes it return false, turns its activity cell red and sets the error
	 * message. Cells of ports that have another activity than REMOVE turn white.
	 */
	public boolean checkedAndSelected() {

		// Cleared on each call so that only the rows failing now leave a message.
		this.setErrorMessage(null);
		List<InterfacePortSelectionContainer> selectedItems = this.workplanDerivationManager
				.getSelectedInterfacePorts();

		// if no interface port is checked, you cannot advance to the next page
		if (selectedItems.size() < 1) {
			return false;
		}
		// otherwise every checked interface port needs a basic activity
		else {
			boolean checkedAndSelected = true;
			for (InterfacePortSelectionContainer abstractContainer : selectedItems) {
				// REMOVE ports are skipped before the decorator lookup, so their cell colour is
				// left as it was.
				if (abstractContainer.getBasicActivity() == BasicActivity.REMOVE) {
					continue;
				}
				InterfacePortSelectionContainerDecorator decorator = this.container2decoratorMap
						.get(abstractContainer);
				// A selected port with no row on this page, and hence no decorator, is ignored and
				// cannot block completion.
				if (decorator != null) {
					// The model always holds an activity (ADD by default), so the row's combo tells
					// whether one was chosen.
					if (decorator.getCombo().getSelectionIndex() == -1) {
						// getContainer() is the wizard's container, not the field named container;
						// the loop continues, so every offending row turns red, not just the
						// first.
						decorator.getTableItem().setBackground(4, getContainer().getShell().getDisplay()
								.getSystemColor(SWT.COLOR_RED));
						this.setErrorMessage("If you check a component, you have to chose a basic activity");
						checkedAndSelected = false;
						continue;
					}
					// Rows with an activity chosen are reset to white, undoing an earlier red
					// mark.
					decorator.getTableItem().setBackground(4, getContainer().getShell().getDisplay()
							.getSystemColor(SWT.COLOR_WHITE));
				}
			}
			return checkedAndSelected;
		}
	}

	private InterfacePortSelectionContainerDecorator createDecorator(
			InterfacePortSelectionContainer interfacePortContainer,
			TableItem itemForAssociatedInterface, Button checkbox, Combo combo) {
		InterfacePortSelectionContainerDecorator decorator = new InterfacePortSelectionContainerDecorator(
				interfacePortContainer);
		// Keyed by the port model; the same container shown twice keeps only its latest decorator
		// here.
		this.container2decoratorMap.put(interfacePortContainer, decorator);
		// The row carries its port model as data, so code holding only the TableItem can get back
		// to it.
		itemForAssociatedInterface.setData(interfacePortContainer);
		decorator.setCheckbox(checkbox);
		decorator.setCombo(combo);
		decorator.setTableItem(itemForAssociatedInterface);
		// Registers the port with the derivation manager as shown on this page.
		workplanDerivationManager.addShowedInterfacePort(interfacePortContainer);
		return decorator;
	}
}
