/*
 * Drives the analysis instance manager and the preparation manager that the fixture's
 * AnalysisManager hands out, with dialog answers taken from fixture fields (tuple, typedName,
 * confirm). Each test sets those fields before a manager call, then checks the model, the disposed
 * rows, what the fixture recorded as shown, and the features the commands reported in touches. The
 * rules helper packs the six row enablement checks into one string, so one assertion covers a
 * whole row state. Workplan derivation needs both alternatives and a target model name the
 * backbone knows, and it writes a diff file into the project folder.
 */
package de.elronia.kamp.service;

import static org.junit.Assert.*;

import de.elronia.kamp.service.analysisinstance.IAnalysisInstanceManager;
import de.elronia.kamp.service.preparation.IPreparationManager;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeDataTypeActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceDefinitionActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.RemoveComponentActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementComponentActivity;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.main.MainPackage;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.Task;
import de.elronia.maintainabilitymodel.workplan.WorkplanFactory;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Rule;
import org.junit.Test;

/**
 * The jobs of the two managers AnalysisManager builds: analysis instances (add, remove, row rules, workplan derivation) and
 * the preparation (alternatives, change requests), each a dialog first, then a command on the editor's stack.
 */
public class AnalysisManagerTest {

	/**
	 * A fresh fixture for each test, so answers, shown workplans and touches never carry over
	 * between tests.
	 */
	@Rule
	public ServiceFixture fixture = new ServiceFixture();

	private IAnalysisInstanceManager instances() {
		return fixture.analysisManager.getAnalysisInstanceManager();
	}

	private IPreparationManager preparation() {
		return fixture.analysisManager.getPreparationManager();
	}

	@Test
	public void addsAnInstanceOnlyForACompleteAnswerAndRemovesIt() {
		fixture.tuple.sourceArchitectureAlternative = fixture.alternative("base");
		fixture.tuple.changeRequest = WorkplanFactory.eINSTANCE.createChangeRequest();
		// Source and change request only, no target: this call must add nothing.
		instances().addAnalysisInstance(fixture.analysisManager);
		fixture.tuple.targetArchitectureAlternative = fixture.alternative("next");
		ChangeRequest changeRequest = fixture.tuple.changeRequest;
		fixture.tuple.changeRequest = null;
		// Target now set but change request cleared: again nothing, which the next assertion
		// checks for both calls.
		instances().addAnalysisInstance(fixture.analysisManager);
		assertTrue("no target, no change request: no instance", instances().getAnalysisInstances().isEmpty());

		fixture.tuple.changeRequest = changeRequest;
		// All three answers present, and the instance keeps the very objects the tuple held.
		instances().addAnalysisInstance(fixture.analysisManager);
		EffortAnalysisInstance instance = instances().getAnalysisInstances().get(0);
		assertSame(fixture.tuple.sourceArchitectureAlternative, instance.getArchitecturalalternative());
		assertSame(fixture.tuple.targetArchitectureAlternative, instance.getTargetArchitecturalAlternative());
		assertSame(changeRequest, instance.getChangerequest());

		// The row sits in a table on the fixture's shell; removing the instance must also dispose
		// it.
		TableItem row = new TableItem(new Table(ServiceFixture.shell(), 0), 0);
		instances().removeAnalysisInstance(instance, row);
		assertTrue(instances().getAnalysisInstances().isEmpty());
		assertTrue(row.isDisposed());
	}

	/** Rules in the order: derive, edit workplan, calculate complexity, interview, edit efforts, result summary. */
	@Test
	public void rowActionsFollowTheWorkplanAndItsTasks() {
		EffortAnalysisInstance instance = fixture.instance("base", "next");
		// A new instance without a workplan: only derive is enabled.
		assertEquals("100000", rules(instance));
		instance.setWorkplan(WorkplanFactory.eINSTANCE.createWorkplan());
		// An empty workplan turns derive off and enables editing the workplan and calculating
		// complexity.
		assertEquals("011000", rules(instance));
		instance.getWorkplan().getTasks().add(WorkplanFactory.eINSTANCE.createCompositeTask());
		// One task enables everything after derive.
		assertEquals("011111", rules(instance));

		// Effort editing shows the workplan editable, while workplan editing afterwards shows it
		// read-only.
		instances().editEffortEstimates(instance, fixture);
		assertTrue(fixture.shownEditable);
		instances().editWorkPlanForAnalysisInstance(instance, fixture);
		assertFalse(fixture.shownEditable);
		assertSame(instance.getWorkplan(), fixture.shownWorkplan);
	}

	/**
	 * Turns the six checks into '1' and '0' in order, for example derive alone enabled gives
	 * "100000".
	 */
	private String rules(EffortAnalysisInstance instance) {
		IAnalysisInstanceManager manager = instances();
		boolean[] enabled = { manager.isEnabledDeriveWorkPlanForAnalysisInstance(instance), manager.isEnabledEditWorkPlanForAnalysisInstance(instance),
				manager.isEnabledCalculateWorkComplexityForAnalysisInstance(instance), manager.isEnabledStartEffortEstimationInterview(instance),
				manager.isEnabledEditEffortEstimates(instance), manager.isEnabledShowResultSummary(instance) };
		String result = "";
		for (boolean rule : enabled) {
			result += rule ? '1' : '0';
		}
		return result;
	}

	@Test
	public void derivesTheWorkplanFromTheDiffOfTheTwoAlternatives() {
		EffortAnalysisInstance withoutTarget = fixture.instance("base", null);
		// No target alternative: derivation must leave the instance without a workplan.
		instances().deriveWorkPlanForAnalysisInstance(withoutTarget, fixture);
		EffortAnalysisInstance instance = fixture.instance("base", "next");
		// A target model name the backbone does not know makes derivation fail as well, with no
		// workplan shown and no diff file written.
		instance.getTargetArchitecturalAlternative().getArchitecturemodel().setName("unknown to the backbone");
		instances().deriveWorkPlanForAnalysisInstance(instance, fixture);
		assertNull(withoutTarget.getWorkplan());
		assertNull(instance.getWorkplan());
		assertNull(fixture.shownWorkplan);
		File diff = new File(fixture.project, "next/samm_repository.emfdiff");
		assertFalse(diff.exists());

		// Restoring the name "next" lets derivation run, writing the diff under the target's
		// folder and showing the new workplan.
		instance.getTargetArchitecturalAlternative().getArchitecturemodel().setName("next");
		instances().deriveWorkPlanForAnalysisInstance(instance, fixture);
		assertTrue(diff.isFile());
		assertSame(instance.getWorkplan(), fixture.shownWorkplan);
		// Activities sit two levels down, below the root task's first subtask, and are keyed by
		// name for the checks.
		CompositeTask root = (CompositeTask) instance.getWorkplan().getTasks().get(0);
		Map<String, Task> activities = new HashMap<String, Task>();
		for (Task task : ((CompositeTask) root.getSubtasks().get(0)).getSubtasks()) {
			activities.put(task.getName(), task);
		}
		// The key set serves as the failure message, so a wrong count names the activities
		// actually derived.
		assertEquals(activities.keySet().toString(), 5, activities.size());
		assertTrue(activities.get("ADD Component C") instanceof ImplementComponentActivity);
		assertTrue(activities.get("REMOVE Component B") instanceof RemoveComponentActivity);
		assertTrue(activities.get("CHANGE InterfaceDefinition I1") instanceof ChangeInterfaceDefinitionActivity);
		// one container per element of both alternatives: the port added to A refines A's change, the changed
		// datatype lists the interface using it
		CompositeTaskDerivationContainer container = instance.getWorkplan().getCompositetaskderivationcontainer().get(0);
		// Three components (A and B from base, C added in next), while the interface and the
		// datatype shared by id get one container each.
		assertEquals(3, container.getComponentContainers().size());
		assertEquals(1, container.getInterfaceSelectionContainers().size());
		assertEquals(1, container.getDataTypeSelectionContainers().size());
		assertEquals("ADD InterfacePort pA2",
				((Activity) ((ChangeComponentImplementationActivity) activities.get("CHANGE Component A")).getRefinements().get(0)).getName());
		assertEquals(List.of(activities.get("CHANGE InterfaceDefinition I1")),
				((ChangeDataTypeActivity) activities.get("CHANGE DataType T")).getFollowups());
		// With a workplan present, derive is disabled again.
		assertFalse(instances().isEnabledDeriveWorkPlanForAnalysisInstance(instance));
	}

	@Test
	public void loadsEditsAndRemovesAlternatives() {
		preparation().loadAndSelectArchitectureModels();
		List<ArchitecturalAlternative> alternatives = preparation().getArchitectureAlternatives();
		// One alternative per model the fixture offers, each pointing at the fixture's model of
		// the same name.
		assertEquals(2, alternatives.size());
		for (ArchitecturalAlternative alternative : alternatives) {
			assertSame(fixture.architectureModel(alternative.getName()), alternative.getArchitecturemodel());
		}
		preparation().loadAndSelectArchitectureModels();
		// Loading again must recognise the models already loaded.
		assertEquals("loading the same models again adds no alternative", 2, alternatives.size());

		ArchitecturalAlternative base = alternatives.get(0);
		fixture.typedName = "renamed";
		preparation().editArchitectureAlternative(base);
		assertEquals("renamed", base.getName());
		// Editing an alternative reports only the alternatives feature as touched.
		assertEquals(Arrays.asList(MainPackage.MAINTAINABILITY_ANALYSIS_MODEL__ARCHITECTUREALTERNATIVES), fixture.touches);

		preparation().removeArchitectureAlternative(base);
		assertEquals(1, alternatives.size());
		// Removing base leaves the next alternative alone.
		assertSame(fixture.architectureModel("next"), alternatives.get(0).getArchitecturemodel());
	}

	@Test
	public void addsEditsAndRemovesChangeRequests() {
		fixture.typedName = "first";
		// The new change request takes its name from typedName.
		preparation().addChangeRequest();
		ChangeRequest changeRequest = fixture.model.getChangerequests().get(0);
		assertEquals("first", changeRequest.getName());

		fixture.typedName = "second";
		preparation().editChangeRequest(changeRequest);
		assertEquals("second", changeRequest.getName());
		// Only the edit is reported in touches; the earlier add records none.
		assertEquals(Arrays.asList(MainPackage.MAINTAINABILITY_ANALYSIS_MODEL__CHANGEREQUESTS), fixture.touches);

		preparation().removeChangeRequest(changeRequest);
		assertTrue(fixture.model.getChangerequests().isEmpty());
	}

	@Test
	public void cancelledPreparationDialogsChangeNothing() {
		ArchitecturalAlternative alternative = fixture.alternative("base");
		fixture.typedName = "first";
		preparation().addChangeRequest();
		// The change request was added while confirm was true; from here on every dialog is
		// cancelled, so nothing else may change and touches must stay empty.
		fixture.confirm = false;
		preparation().loadAndSelectArchitectureModels();
		preparation().addChangeRequest();
		preparation().editArchitectureAlternative(alternative);
		preparation().editChangeRequest(fixture.model.getChangerequests().get(0));
		assertEquals(Arrays.asList(alternative), preparation().getArchitectureAlternatives());
		assertEquals(1, fixture.model.getChangerequests().size());
		assertTrue(fixture.touches.isEmpty());
	}
}
