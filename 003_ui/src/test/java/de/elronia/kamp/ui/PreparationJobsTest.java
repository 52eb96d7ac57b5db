/*
 * Drives the preparation page of the editor opened by EditorFixture on a copy of the example
 * project. Each dialog is handled by an answer registered before the click that opens it. Every
 * step is checked twice: in the model's lists and in the page's table columns.
 */
package de.elronia.kamp.ui;

import static org.junit.Assert.assertEquals;

import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import java.util.List;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The preparation page: architecture alternatives loaded from the backbone, edited and removed; change requests added,
 * edited and removed. Edit and Remove without a selected row do nothing.
 */
public class PreparationJobsTest extends EditorFixture {

	/**
	 * Maps the alternatives to their names, in the model's order.
	 */
	private static List<String> names(List<? extends ArchitecturalAlternative> alternatives) {
		return alternatives.stream().map(ArchitecturalAlternative::getName).toList();
	}

	/** Renames the selected row through the Edit button's dialog. */
	private void rename(Table table, String name) {
		// Registered before the click, because the click runs the events in which the dialog's own
		// loop starts, and the answer's timer finds the dialog there; the caller must select the
		// row first.
		answer(dialog -> {
			all(dialog, Text.class).get(0).setText(name);
			press(button(dialog, "OK"));
		});
		click(button(table.getParent(), "Edit"));
	}

	@Test
	public void alternativesAreLoadedFromTheBackboneEditedAndRemoved() {
		assertPage("Preparation");
		answer(dialog -> {
			Table models = all(dialog, Table.class).get(0);
			// The load dialog lists the backbone's models Base and Extended, and both are ticked.
			assertEquals(List.of("Base", "Extended"), column(models, 0));
			models.getItem(0).setChecked(true);
			models.getItem(1).setChecked(true);
			press(button(dialog, "Load"));
		});
		// The Load button sits beside the table, so it is looked up in the table's parent.
		click(button(table(0).getParent(), "Load"));
		Table alternatives = table(0);
		assertEquals(List.of("Base", "Extended"), names(model.getArchitecturealternatives()));
		assertEquals("Extended", model.getArchitecturealternatives().get(1).getArchitecturemodel().getName());
		assertEquals(List.of("Base", "Extended"), column(alternatives, 0));
		assertEquals(List.of("Base", "Extended"), column(alternatives, 1));

		// Without a selected row, Edit opens no dialog and Remove removes nothing.
		click(button(alternatives.getParent(), "Edit"));
		// No answer is registered, so a dialog opened by either click would be closed after the
		// timeout and fail that click.
		click(button(alternatives.getParent(), "Remove"));
		assertEquals(2, model.getArchitecturealternatives().size());

		// Edit acts on the selected row, here the second alternative.
		select(alternatives, 1);
		rename(alternatives, "Extended shop");
		assertEquals(List.of("Base", "Extended shop"), names(model.getArchitecturealternatives()));
		assertEquals(List.of("Base", "Extended shop"), column(alternatives, 0));
		// Column 1 still reads "Extended": the rename changes the alternative's name, not that of
		// the model it refers to.
		assertEquals(List.of("Base", "Extended"), column(alternatives, 1));

		select(alternatives, 0);
		// Removing row 0 leaves the renamed alternative alone, in both the model and the table.
		click(button(alternatives.getParent(), "Remove"));
		assertEquals(List.of("Extended shop"), names(model.getArchitecturealternatives()));
		assertEquals(List.of("Extended shop"), column(alternatives, 0));
	}

	@Test
	public void changeRequestsAreAddedEditedAndRemoved() {
		// Change requests fill the second table in the order they are added.
		addChangeRequest("Payment");
		addChangeRequest("Cancel orders");
		Table changeRequests = table(1);
		assertEquals(List.of("Payment", "Cancel orders"), column(changeRequests, 0));

		// The same empty-selection check as for the alternatives, now on the change request table.
		click(button(changeRequests.getParent(), "Edit"));
		click(button(changeRequests.getParent(), "Remove"));
		assertEquals(2, model.getChangerequests().size());

		select(changeRequests, 0);
		rename(changeRequests, "Pay by card");
		assertEquals("Pay by card", model.getChangerequests().get(0).getName());
		assertEquals(List.of("Pay by card", "Cancel orders"), column(changeRequests, 0));

		select(changeRequests, 1);
		click(button(changeRequests.getParent(), "Remove"));
		assertEquals(List.of("Pay by card"), model.getChangerequests().stream().map(ChangeRequest::getName).toList());
		assertEquals(List.of("Pay by card"), column(changeRequests, 0));
	}
}
