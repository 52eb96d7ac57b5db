/*
 * Builds a checkbox tree from the derivation container's datatype selection containers, with each
 * datatype's complete interface selection containers as child items, and registers every shown
 * item with a WorkplanDerivationManager built on the same container. Check events write the
 * selection and a CHANGE activity into the item's container. Page completion is recomputed from
 * the manager's selected datatypes at build time and after each check.
 */
package de.elronia.kamp.ui.workplanderivation.wizard.initialderivation;

import de.elronia.kamp.service.workplanmanagement.WorkplanDerivationManager;
import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * First page of the initial derivation: a tree of the datatypes with, under each, the interfaces
 * that use it. Checking a datatype or interface selects its container for a CHANGE; checking an
 * interface checks its datatype too. The page is complete once a datatype is selected.
 */
public class SelectInterfacesPage extends WizardPage {

	private static final Logger logger = Logger.getLogger(SelectInterfacesPage.class);

	private CompositeTaskDerivationContainer workplanContainer;
	private WorkplanDerivationManager workplanDerivationManager;
	private SurfaceFactory factory = new SurfaceFactory();

	protected SelectInterfacesPage(CompositeTaskDerivationContainer workplanContainer) {
		super("selectInterfaces");
		this.workplanContainer = workplanContainer;
		// The manager wraps the same container the tree items carry, so the completion checks read
		// the selections that select writes.
		workplanDerivationManager = new WorkplanDerivationManager(workplanContainer);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = SurfaceFactory.createCompositeOrGroup(parent, 1, SWT.LEFT, 1, SWT.NONE, true, 10, 10);
		setTitle("Select Changing Datatypes and Interfaces");
		setDescription("Please check the datatypes which change\nand the interfaces which are affected by them.");
		Tree tree = factory.createTree(container, SWT.FILL, 1, true, SWT.CHECK | SWT.BORDER, new String[] {"Datatype / Interface"});
		SurfaceFactory.setGrabVerticalForGridData(tree, true, SWT.FILL, false);
		// Each item starts checked as its container already is, so a container being extended
		// shows its earlier choices.
		for (DataTypeSelectionContainer datatypeContainer : workplanContainer.getDataTypeSelectionContainers()) {
			TreeItem datatypeItem = createItem(new TreeItem(tree, SWT.NONE), datatypeContainer, datatypeContainer.getType().getName());
			workplanDerivationManager.addShowedDatatype(datatypeContainer);
			for (InterfaceSelectionContainer ifaceContainer : datatypeContainer.getCompleteInterfaceSelectionContainers()) {
				createItem(new TreeItem(datatypeItem, SWT.NONE), ifaceContainer, ifaceContainer.getReferencedInterface().getName());
				workplanDerivationManager.addShowedInterface(ifaceContainer);
			}
			// Expanded so the interfaces under each datatype are visible without a click.
			datatypeItem.setExpanded(true);
		}
		// Packed after all items exist, so the column fits the longest datatype or interface name.
		tree.getColumn(0).pack();
		tree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Selection events also fire for plain row clicks; only checkbox toggles change
				// containers.
				if (event.detail == SWT.CHECK) {
					TreeItem item = (TreeItem) event.item;
					select(item, item.getChecked());
					// Only checking propagates upward: unchecking an interface leaves its datatype
					// selected, and unchecking a datatype leaves its interfaces as they are.
					if (item.getChecked() && item.getParentItem() != null) {
						item.getParentItem().setChecked(true);
						select(item.getParentItem(), true);
					}
					// For example, checking one interface under an unchecked datatype also selects
					// that datatype, so the page becomes complete.
					setPageComplete(!workplanDerivationManager.getSelectedDatatypes().isEmpty());
				}
			}
		});
		// Set once at build time so a container that already has a selected datatype allows Next
		// at once.
		setPageComplete(!workplanDerivationManager.getSelectedDatatypes().isEmpty());
		setControl(container);
	}

	/**
	 * Datatypes and interfaces always change, as the workplan builder treats them.
	 */
	private void select(TreeItem item, boolean selected) {
		((AbstractContainer) item.getData()).setSelected(selected);
		((AbstractContainer) item.getData()).setBasicActivity(BasicActivity.CHANGE);
	}

	/**
	 * Returns the item so a datatype item can serve as the parent of its interface items.
	 */
	private TreeItem createItem(TreeItem item, AbstractContainer container, String name) {
		item.setText(name);
		item.setData(container);
		item.setChecked(container.isSelected());
		return item;
	}
}
