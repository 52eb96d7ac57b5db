package de.elronia.kamp.ui;

import static de.elronia.kamp.ui.UiFixture.AM;
import static de.elronia.kamp.ui.UiFixture.SC;
import static de.elronia.kamp.ui.UiFixture.check;
import static de.elronia.kamp.ui.UiFixture.children;
import static de.elronia.kamp.ui.UiFixture.choose;
import static de.elronia.kamp.ui.UiFixture.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.FurtherDerivationWizard;
import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.pages.SelectElementTypesPage;
import de.elronia.kamp.ui.workplanderivation.wizard.initialderivation.AddCompositeActivityWizard;
import de.elronia.kamp.ui.workplanderivation.wizard.initialderivation.SelectInterfacePortForDatatypesPage;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;

import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Test;

/**
 * The pages of the derivation wizards, opened in a dialog without blocking and driven as a user does.
 */
public class DerivationPagesTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own shell; closeShell
	 * disposes it and the dialog parented to it.
	 */
	private Shell shell = new Shell(Display.getDefault());

	@After
	public void closeShell() {
		shell.dispose();
	}

	private WizardDialog open(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		// Must come before open(): a blocking open() runs the dialog's own event loop until it
		// closes, and the test would never get past it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * A child's menu follows its parent's activity (ADD: ADD, REMOVE: REMOVE, CHANGE: all three), and a checked item
	 * without an activity blocks Finish until one is chosen.
	 */
	@Test
	public void furtherDerivationNarrowsChildMenusAndBlocksFinishWithoutActivity() {
		ComponentSelectionContainer component = UiFixture.component("A");
		InterfacePortSelectionContainer port = UiFixture.port(component, "pA");
		// Only the component is passed; the port shows under it only because UiFixture.port set
		// the component as its parent.
		FurtherDerivationWizard wizard = new FurtherDerivationWizard(null, null, null, List.<AbstractContainer>of(component));
		open(wizard);
		SelectElementTypesPage page = (SelectElementTypesPage) wizard.getPages()[0];
		// Children get their controls before their parent: first the port's combo, then the component's.
		List<Combo> combos = children(page.getChangeSelectionTree(), Combo.class);
		// The port's combo comes first because children get their controls before their parent;
		// swapping these two reads the wrong combos.
		Combo portCombo = combos.get(0);
		Combo componentCombo = combos.get(1);
		assertEquals(List.of("ADD"), List.of(portCombo.getItems())); // the component's activity is ADD by default
		choose(componentCombo, "REMOVE");
		assertEquals(List.of("REMOVE"), List.of(portCombo.getItems()));
		choose(componentCombo, "CHANGE");
		assertEquals(List.of("ADD", "CHANGE", "REMOVE"), List.of(portCombo.getItems()));

		// The port's row is the first child of the component's row. It is checked while its combo
		// has no pick yet, so Finish must stay off.
		check(page.getTreeItemTocheckboxMap().get(page.getChangeSelectionTree().getItem(0).getItem(0)));
		assertFalse(wizard.canFinish());
		assertFalse(page.isPageComplete());
		// The pick is written to the model container, and that alone completes the page.
		choose(portCombo, "REMOVE");
		assertEquals(BasicActivity.REMOVE, port.getBasicActivity());
		assertTrue(wizard.canFinish());
		assertTrue(page.isPageComplete());
	}

	/**
	 * The interface-port page is incomplete while no port is checked or a checked port has no activity chosen, even beside
	 * a REMOVE port; a checked port keeps the activity chosen in its combo (REMOVE or CHANGE) and completes the page.
	 * The port's component changes while the port is checked.
	 */
	@Test
	public void interfacePortPageNeedsACheckedPortAndKeepsItsChosenActivity() {
		CompositeTaskDerivationContainer derivation = SC.createCompositeTaskDerivationContainer();
		DataTypeSelectionContainer datatype = SC.createDataTypeSelectionContainer();
		datatype.setType(named(AM.createSAMMDatatypeProxy(), "T"));
		datatype.setSelected(true);
		InterfaceSelectionContainer iface = SC.createInterfaceSelectionContainer();
		iface.setReferencedInterface(named(AM.createSAMMInterfaceProxy(), "I"));
		iface.setSelected(true);
		InterfacePortSelectionContainer port = UiFixture.port(UiFixture.component("A"), "pA");
		InterfacePortSelectionContainer secondPort = UiFixture.port(UiFixture.component("B"), "pB");
		iface.getFollowups().add(port);
		iface.getFollowups().add(secondPort);
		datatype.getCompleteInterfaceSelectionContainers().add(iface);
		derivation.getDataTypeSelectionContainers().add(datatype);
		derivation.getInterfaceSelectionContainers().add(iface);
		derivation.getInterfacePortSelectionContainer().add(port);
		derivation.getInterfacePortSelectionContainer().add(secondPort);
		AddCompositeActivityWizard wizard = new AddCompositeActivityWizard(null, derivation, null, null);
		WizardDialog dialog = open(wizard);
		// The second page is shown directly by showPage, without pressing Next through the first.
		SelectInterfacePortForDatatypesPage page = (SelectInterfacePortForDatatypesPage) wizard.getPages()[1];
		dialog.showPage(page);
		assertFalse(page.checkedAndSelected());
		assertFalse(page.isPageComplete());

		Table table = children(page.getControl(), Table.class).get(0);
		// Checkboxes and combos are in the order the ports were added: index 0 is pA, index 1 is
		// pB.
		check(children(table, Button.class).get(0));
		Combo combo = children(table, Combo.class).get(0);
		choose(combo, "REMOVE");
		assertEquals(BasicActivity.REMOVE, port.getBasicActivity());
		assertTrue(page.isPageComplete());
		Button secondCheckbox = children(table, Button.class).get(1);
		check(secondCheckbox);
		assertFalse("the second checked port has no activity", page.isPageComplete());
		// check() only ever sets true, so unchecking is done by hand with the same Selection
		// event.
		secondCheckbox.setSelection(false);
		secondCheckbox.notifyListeners(SWT.Selection, new Event());
		assertTrue("the unchecked second port needs no activity", page.isPageComplete());
		check(secondCheckbox);
		// pB gets its activity first, so the final completeness rests on pA's combo.
		choose(children(table, Combo.class).get(1), "CHANGE");
		choose(combo, "CHANGE");
		assertEquals(BasicActivity.CHANGE, port.getBasicActivity());
		assertTrue(page.isPageComplete());
		// Checking a port selects its parent component container, and unchecking it deselects it
		// again.
		assertTrue(port.getParent().isSelected());
		Button checkbox = children(table, Button.class).get(0);
		checkbox.setSelection(false);
		checkbox.notifyListeners(SWT.Selection, new Event());
		assertFalse(port.getParent().isSelected());
		// GTK cannot release a table while the focus sits in one of its controls (SWT hands it back to the half-released
		// table); a user's click on Finish or Cancel takes the focus out of the table first.
		for (Control control : table.getChildren()) {
			control.dispose();
		}
	}
}
