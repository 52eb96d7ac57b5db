/*
 * Drives the editor through EditorFixture's helpers: clicking page links and buttons, selecting
 * rows, editing cells and answering dialogs. It then checks both the shown tables and trees and
 * the model behind them. The tree returned by deriveWorkplan is kept and read again after page
 * switches, so the assertions take it to be the same widget whenever the Workplan page is shown.
 */
package de.elronia.kamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.elronia.kamp.ui.workplanediting.providers.WorkplanTableColumnConstants;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.main.MainFactory;
import de.elronia.maintainabilitymodel.workplan.Activity;

import eu.mirinor.resultmodel.AlternativeEvaluation;
import eu.mirinor.resultmodel.MaintainabilityPredictionResult;
import eu.mirinor.resultmodel.ResultRepository;

import java.io.File;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/**
 * The analysis: instances added and removed, a workplan derived from the difference of two alternatives, its efforts
 * estimated, the results exported, components mapped to developers, and the moves between the pages.
 */
public class AnalysisWorkflowTest extends EditorFixture {

	/**
	 * These columns are joined into one string per row by rows, with one leading space per tree
	 * depth. A composite row has no basic activity, hence the double space in "Composite Activity
	 * Complete Workplan  0.0".
	 */
	private static final int[] WORKPLAN_COLUMNS = {WorkplanTableColumnConstants.COLUMN_ACTIVITYSTRUCTURETYPE,
			WorkplanTableColumnConstants.COLUMN_ARCHITECTUREELEMENTNAME, WorkplanTableColumnConstants.COLUMN_BASICACTIVITY,
			WorkplanTableColumnConstants.COLUMN_ACCUMULATEDTIMEEFFORT};

	@Test
	public void instancesAreAddedAndRemoved() {
		loadAlternatives();
		addChangeRequest("Payment");
		addChangeRequest("Refund");
		click("Analysis Instances");
		assertPage("Analysis Instances");
		// The two instances use the same alternatives in opposite directions, so each row can be
		// told apart by its source and its change request.
		addInstance("Base", "Extended", "Payment");
		addInstance("Extended", "Base", "Refund");
		Table instances = table(0);
		// A row reads "target (from source)": the first instance, from Base to Extended, shows
		// "Extended (from Base)".
		assertEquals(List.of("Extended (from Base)", "Base (from Extended)"), column(instances, 0));
		assertEquals(List.of("Payment", "Refund"), column(instances, 1));
		EffortAnalysisInstance first = model.getAnalysisinstances().get(0);
		assertEquals("Base", first.getArchitecturalalternative().getName());
		assertEquals("Extended", first.getTargetArchitecturalAlternative().getName());
		assertEquals("Payment", first.getChangerequest().getName());
		// The summary table lists the target alternative of each instance, in instance order.
		assertEquals(List.of("Extended", "Base"), column(table(1), 0));

		// Remove without a selected row removes nothing.
		click(instanceButton(1));
		// Both instances stay in the model.
		assertEquals(2, model.getAnalysisinstances().size());

		// Selecting the second row and removing deletes the second instance, leaving only the
		// first one in the model.
		select(instances, 1);
		click(instanceButton(1));
		assertEquals(List.of(first), model.getAnalysisinstances());
		// Polled rather than asserted at once, so the check allows the table and its Derive
		// buttons to be refreshed some time after the model changes.
		waitFor("one row", () -> instances.getItemCount() == 1 && buttons(instances, "Derive").size() == 1);
		assertEquals(List.of("Extended (from Base)"), column(instances, 0));
		assertEquals(List.of("Extended"), column(table(1), 0));

		// The summary keeps the row of a target alternative removed on the preparation page.
		click("Preparation Page");
		select(table(0), 1);
		click(button(table(0).getParent(), "Remove"));
		click("Analysis Instances");
		assertEquals(List.of("Extended"), column(table(1), 0));
	}

	@Test
	public void derivedWorkplanGetsEffortsThatReachTheSummaryAndTheResultModel() {
		Tree tree = deriveWorkplan();
		EffortAnalysisInstance instance = model.getAnalysisinstances().get(0);
		// Right after derivation no effort is estimated, so every row, including both composites,
		// accumulates 0.0.
		assertEquals(List.of("Composite Activity Complete Workplan  0.0",
				" Composite Activity Automatically derived composite task  0.0",
				"  Interface IOrder CHANGE 0.0",
				"  Component PaymentService ADD 0.0",
				"  Interface IPayment ADD 0.0"), rows(tree.getItems(), "", WORKPLAN_COLUMNS));
		// The tree's data is the instance's workplan itself.
		assertEquals(instance.getWorkplan(), tree.getData());

		click("Analysis Instances");
		Table instances = table(0);
		assertEquals(List.of("Extended"), column(table(1), 0));
		assertEquals(List.of("0.0"), column(table(1), 1));
		// Once the instance has a workplan, its Derive button is disabled.
		assertFalse(button(instances, "Derive").isEnabled());
		click(buttons(instances, "Edit").get(1));
		assertPage("Workplan");
		TreeItem iorder = tree.getItem(0).getItem(0).getItem(0);
		// The efforts accumulate upward: 3 on IOrder, 0.0 on PaymentService and 1.5 on IPayment
		// give 4.5 for both composite rows.
		editCell(iorder, WorkplanTableColumnConstants.COLUMN_ESTIMATEDTIMEEFFORT, "3");
		editCell(tree.getItem(0).getItem(0).getItem(2), WorkplanTableColumnConstants.COLUMN_ESTIMATEDTIMEEFFORT, "1.5");
		// A non-numeric entry is rejected, and the estimate of 3.0 stays.
		editCell(iorder, WorkplanTableColumnConstants.COLUMN_ESTIMATEDTIMEEFFORT, "abc");
		assertEquals(3.0, ((Activity) iorder.getData()).getWorkTimeEstimate(), 0);
		assertEquals(List.of("Composite Activity Complete Workplan  4.5",
				" Composite Activity Automatically derived composite task  4.5",
				"  Interface IOrder CHANGE 3.0",
				"  Component PaymentService ADD 0.0",
				"  Interface IPayment ADD 1.5"), rows(tree.getItems(), "", WORKPLAN_COLUMNS));
		click("Analysis Instances");
		// The summary shows the workplan's accumulated effort of 4.5.
		assertEquals(List.of("4.5"), column(table(1), 1));

		// An instance without a target alternative, as an analysis model of the source-only version holds, is left out.
		model.getAnalysisinstances().add(MainFactory.eINSTANCE.createEffortAnalysisInstance());
		click("Export to result model");
		ResultRepository results = (ResultRepository) new ResourceSetImpl()
				.getResource(URI.createFileURI(new File(project, "results.samm_resultmodel").getPath()), true).getContents().get(0);
		AlternativeEvaluation evaluation = results.getAnalysisRuns().get(0);
		// The appended instance without a target alternative produces no run, so only one
		// evaluation exists.
		assertEquals(1, results.getAnalysisRuns().size());
		assertEquals("Extended", evaluation.getName());
		assertEquals("extended", evaluation.getAlternativeId());
		// basicGet reads the reference without resolving it, so the check compares the stored
		// reference to the analysis instance with that instance's own URI.
		EObject exported = ((InternalEList<EObject>) ((MaintainabilityPredictionResult) evaluation.getAnalysisResults().get(0))
				.getEffortanalysisinstances()).basicGet(0);
		assertEquals(EcoreUtil.getURI(instance), EcoreUtil.getURI(exported));
	}

	@Test
	public void componentsMappedToDevelopersShowInTheWorkplanAndThePagesFollowTheButtons() {
		Tree tree = deriveWorkplan();
		click("Preparation Page");
		assertPage("Preparation");
		Table alternatives = table(0);
		select(alternatives, 1);
		answerMessageBox();
		answer(dialog -> {
			List<Table> tables = all(dialog, Table.class);
			assertEquals(List.of("WebShop", "OrderService", "PaymentService"), column(tables.get(0), 0));
			// The third component is selected, then the first and third people rows are assigned
			// to it in turn.
			select(tables.get(0), 2);
			select(tables.get(1), 1);
			assertEquals("Alice (Developer)", tables.get(1).getSelection()[0].getText());
			press(button(dialog, "Assign"));
			select(tables.get(1), 3);
			press(button(dialog, "Assign"));
			assertEquals(List.of("Alice (Developer)", "Carol (Architect)"), column(tables.get(2), 0));
			// Removing the second assignment leaves only the first person assigned.
			select(tables.get(2), 1);
			press(button(dialog, "Remove Assignment"));
			assertEquals(List.of("Alice (Developer)"), column(tables.get(2), 0));
			press(button(dialog, "Close"));
		});
		click("Developer Structure");
		click("Analysis Instances");
		assertPage("Analysis Instances");
		click(buttons(table(0), "Edit").get(0));
		assertPage("Workplan");
		// Only the fourth row, the PaymentService component at depth two, shows the assigned
		// person. The other rows hold just their indentation.
		assertEquals(List.of("", " ", "  ", "  Alice (Developer)", "  "),
				rows(tree.getItems(), "", WorkplanTableColumnConstants.COLUMN_DEVELOPERSTRUCTURE));

		click("Analysis Instances");
		assertPage("Analysis Instances");
		click("Preparation Page");
		assertPage("Preparation");
		click("Analysis Instances");
		// Opening the workplan through Edit and then clicking the Preparation Page link still
		// leads to the Preparation page.
		click(buttons(table(0), "Edit").get(0));
		click("Preparation Page");
		assertPage("Preparation");
	}
}
