package de.elronia.kamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.elronia.maintainabilitymodel.workplan.Workplan;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

/**
 * The wizards of the workplan page on a derived workplan: further derivation of the selected activity, initial
 * derivation of a new composite activity, and the follow-up calculation. A checked item without a basic activity
 * blocks Finish.
 */
public class WizardJobsTest extends EditorFixture {

	/** Architecture element type, component, element name, basic activity. */
	private static final int[] COLUMNS = {1, 2, 5, 6};

	/**
	 * Selects the second child of the automatically derived composite, the PaymentService
	 * component activity; setSelection sends no event, so the listeners are notified by hand.
	 */
	@Test
	public void furtherDerivationRefinesTheSelectedActivity() {
		Tree tree = deriveWorkplan();
		assertTrue(button(page().getBody(), "Add Composite Activity").isVisible());
		tree.setSelection(tree.getItem(0).getItem(0).getItem(1));
		tree.notifyListeners(SWT.Selection, new Event());
		// The answer is set up before the click that opens the dialog.
		answer(dialog -> {
			Tree refinements = all(dialog, Tree.class).get(0);
			assertEquals(List.of("Component PaymentService", " InterfacePort PaymentService.IPayment", "  Operation pay"),
					rows(refinements.getItems(), "", 1, 2));
			// Children get their checkbox and combo before their parent: operation, port, component.
			List<Button> checkboxes = all(refinements, Button.class);
			List<Combo> combos = all(refinements, Combo.class);
			// The last combo belongs to the operation, which starts with ADD.
			assertEquals("ADD", combos.get(2).getText());
			// Checking the port while its combo is still empty disables Finish.
			press(checkboxes.get(1));
			assertFalse(button(dialog, "Finish").isEnabled());
			// The port offers ADD as its only basic activity.
			assertEquals(List.of("ADD"), List.of(combos.get(1).getItems()));
			choose(combos.get(1), "ADD");
			assertTrue(button(dialog, "Finish").isEnabled());
			// Checking the component blocks Finish again until it has a basic activity too.
			press(checkboxes.get(0));
			assertFalse(button(dialog, "Finish").isEnabled());
			choose(combos.get(0), "ADD");
			press(button(dialog, "Finish"));
		});
		click("Add Composite Activity");
		// Each row is its columns joined by spaces, with one leading space per tree level. For
		// example, "  Component PaymentService PaymentService ADD" is level 2, type, component,
		// name and basic activity. The port and operation now sit below the refined component.
		assertEquals(List.of("Composite Activity  Complete Workplan ",
				" Composite Activity  Automatically derived composite task ",
				"  Interface  IOrder CHANGE",
				"  Component PaymentService PaymentService ADD",
				"   Interface Port PaymentService PaymentService.IPayment ADD",
				"    Operation PaymentService pay ADD",
				"  Interface  IPayment ADD"), rows(tree.getItems(), "", COLUMNS));
	}

	@Test
	public void initialDerivationAddsACompositeActivityAndTheFollowUpWizardFindsConnectedComponents() {
		Tree tree = deriveWorkplan();
		Workplan workplan = model.getAnalysisinstances().get(0).getWorkplan();
		answer(dialog -> {
			Tree datatypes = all(dialog, Tree.class).get(0);
			assertEquals(List.of("Order", " IOrder"), rows(datatypes.getItems(), "", 0));
			// Next stays disabled until a datatype or interface is checked.
			assertFalse(button(dialog, "Next >").isEnabled());
			check(datatypes.getItem(0).getItem(0));
			// Checking the interface also checks its datatype.
			assertTrue(datatypes.getItem(0).getChecked());
			press(button(dialog, "Next >"));
			Table ports = all(dialog, Table.class).get(0);
			// The ports of IOrder: required by WebShop, provided by OrderService.
			assertEquals(List.of("WebShop.WebShop.IOrder", "OrderService.OrderService.IOrder"), column(ports, 2));
			assertEquals(List.of("required", "provided"), column(ports, 3));
			assertFalse(button(dialog, "Finish").isEnabled());
			// Checking OrderService's port with no basic activity keeps Finish disabled until
			// CHANGE is chosen.
			press(all(ports, Button.class).get(1));
			assertFalse(button(dialog, "Finish").isEnabled());
			choose(all(ports, Combo.class).get(1), "CHANGE");
			press(button(dialog, "Finish"));
		});
		click("Derive Composite Activity");
		// One container for the automatic composite and one for the manual one.
		assertEquals(2, workplan.getCompositetaskderivationcontainer().size());
		List<String> derived = List.of("Composite Activity  Complete Workplan ",
				" Composite Activity  Automatically derived composite task ",
				"  Interface  IOrder CHANGE",
				"  Component PaymentService PaymentService ADD",
				"  Interface  IPayment ADD",
				" Composite Activity  Manually derived composite task ",
				"  Component OrderService OrderService CHANGE",
				"   Interface Port OrderService OrderService.IOrder CHANGE",
				"  Interface  IOrder CHANGE",
				"  Datatype Definition  Order CHANGE",
				"   Interface  IOrder CHANGE");
		// The manual composite holds the component, its port, the interface and the datatype, with
		// the interface nested below the datatype.
		assertEquals(derived, rows(tree.getItems(), "", COLUMNS));

		answer(dialog -> {
			assertEquals("Calculate Follow-Up Activities", dialog.getText());
			assertTrue(all(dialog, Label.class).stream().anyMatch(label -> label.getText().equals("Follow up calculator")));
			// The starting page lists the signature-changed ports and operations of component activities.
			Table changed = all(dialog, Table.class).get(0);
			assertEquals("Architecture Element Name", changed.getColumn(1).getText());
			// Column 1 joins the basic activity, element type and qualified name.
			assertEquals(List.of("CHANGE InterfacePort OrderService.IOrder"), column(changed, 1));
			// Choosing the port shows the components connected to its component.
			assertEquals(List.of("WebShop"), connectedComponents(dialog));
		});
		click("Calculate Follow-Ups");

		// A further derivation of an activity of the first composite leaves each composite its activities.
		tree.setSelection(tree.getItem(0).getItem(0).getItem(1));
		// Finishing with the preset choices adds nothing, so both composites keep their rows.
		answer(dialog -> press(button(dialog, "Finish")));
		click("Add Composite Activity");
		assertEquals(derived, rows(tree.getItems(), "", COLUMNS));
	}

	/** The follow-up wizard finds the connected components also where the starting model was not loaded first. */
	@Test
	public void followUpWizardSearchesAStartingModelLoadedSecond() {
		// Extended is loaded before Base, so the starting model comes second.
		deriveWorkplan("Extended", "Base");
		answer(dialog -> {
			check(all(dialog, Tree.class).get(0).getItem(0).getItem(0));
			press(button(dialog, "Next >"));
			Table ports = all(dialog, Table.class).get(0);
			press(all(ports, Button.class).get(1));
			choose(all(ports, Combo.class).get(1), "CHANGE");
			press(button(dialog, "Finish"));
		});
		click("Derive Composite Activity");
		answer(dialog -> assertEquals(List.of("WebShop"), connectedComponents(dialog)));
		click("Calculate Follow-Ups");
	}

	/** On the follow-up wizard: chooses the first changed element, goes to the next page, reads its components and cancels. */
	private static List<String> connectedComponents(Shell dialog) {
		Table changed = all(dialog, Table.class).get(0);
		// The listener is handed the item in event.item, because a bare event would carry none.
		Event chosen = new Event();
		chosen.item = changed.getItem(0);
		changed.notifyListeners(SWT.Selection, chosen);
		press(button(dialog, "Next >"));
		// The second table is on the next page and lists the connected components in column 0.
		List<String> components = column(all(dialog, Table.class).get(1), 0);
		// Cancel leaves the workplan unchanged for later steps.
		press(button(dialog, "Cancel"));
		return components;
	}
}
