/*
 * Builds one activity of each of five kinds, each held by its own selection container with a basic
 * activity, and checks every label column the provider returns for it against a fixed table. The
 * port and operation containers are chained under the component container, so their rows expect
 * the component and port names taken from those parents. Interface and datatype containers have no
 * parent and expect empty component, port and operation columns.
 */
package de.elronia.kamp.ui;

import static de.elronia.kamp.ui.UiFixture.AM;
import static de.elronia.kamp.ui.UiFixture.SC;
import static de.elronia.kamp.ui.UiFixture.named;
import static org.junit.Assert.assertEquals;

import de.elronia.kamp.ui.workplanediting.providers.WorkPlanTreeLabelProvider;
import de.elronia.maintainabilitymodel.activity.adaptation.AdaptationFactory;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeDataTypeActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceDefinitionActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeOperationImplementationActivity;
import de.elronia.maintainabilitymodel.workorganisation.Team;
import de.elronia.maintainabilitymodel.workorganisation.WorkorganisationFactory;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationSelectionContainer;

import org.junit.Test;

/**
 * The columns of the workplan tree for each kind of activity.
 */
public class WorkPlanTreeLabelProviderTest {

	/**
	 * Shared factory for the five activity objects below.
	 */
	private static final AdaptationFactory ADAPTATION = AdaptationFactory.eINSTANCE;

	/**
	 * Puts the basic activity and the activity into the container and returns the activity with
	 * its own type, so each test line can build, store and keep configuring one activity.
	 */
	private static <A extends Activity> A held(AbstractContainer container, BasicActivity basicActivity, A activity) {
		container.setBasicActivity(basicActivity);
		container.setActivity(activity);
		return activity;
	}

	/**
	 * Columns 1 to 9 (type, component, port, operation, element name, basic activity, estimated and accumulated
	 * effort, developer structure) of a component, interface, datatype, port and operation activity.
	 */
	@Test
	public void columnsOfEachActivityKind() {
		ComponentSelectionContainer componentContainer = UiFixture.component("A");
		Team team = WorkorganisationFactory.eINSTANCE.createTeam();
		team.setName("Core");
		// Only the component type gets a team, so only the component row expects "Core (Team)" in
		// column 9.
		componentContainer.getComponenttype().getWorkorganisationelement().add(team);
		// The work time estimate of 2.5 is expected in column 8; activities without an estimate
		// expect "0.0" there.
		ChangeComponentImplementationActivity component =
				held(componentContainer, BasicActivity.CHANGE, ADAPTATION.createChangeComponentImplementationActivity());
		component.setComponent(componentContainer.getComponenttype());
		component.setWorkTimeEstimate(2.5);

		InterfaceSelectionContainer interfaceContainer = SC.createInterfaceSelectionContainer();
		ChangeInterfaceDefinitionActivity iface = held(interfaceContainer, BasicActivity.ADD, ADAPTATION.createChangeInterfaceDefinitionActivity());
		// The interface name "I" is expected in column 5, the element name column.
		iface.setAinterface(named(AM.createSAMMInterfaceProxy(), "I"));

		DataTypeSelectionContainer datatypeContainer = SC.createDataTypeSelectionContainer();
		ChangeDataTypeActivity datatype = held(datatypeContainer, BasicActivity.REMOVE, ADAPTATION.createChangeDataTypeActivity());
		datatype.setDatatype(named(AM.createSAMMDatatypeProxy(), "T"));

		// Created under the component container, so the port row expects "A" as component and "pA"
		// both as port and as element name.
		InterfacePortSelectionContainer portContainer = UiFixture.port(componentContainer, "pA");
		ChangeInterfaceportActivity port = held(portContainer, BasicActivity.CHANGE, ADAPTATION.createChangeInterfaceportActivity());
		port.setInterfaceport(portContainer.getInterfaceport());

		OperationSelectionContainer operationContainer = SC.createOperationImplementationSelectionContainer();
		// Hanging the operation under the port container makes its row expect "A" and "pA" before
		// the operation name "o1".
		operationContainer.setParent(portContainer);
		operationContainer.setOperation(named(AM.createSAMMOperationProxy(), "o1"));
		ChangeOperationImplementationActivity operation =
				held(operationContainer, BasicActivity.REMOVE, ADAPTATION.createChangeOperationImplementationActivity());
		operation.setOperation(operationContainer.getOperation());
		operation.setWorkTimeEstimate(1.5);

		// Must stay in the same order as the rows of the expected table below.
		Activity[] activities = {component, iface, datatype, port, operation};
		// Each row lists columns 1 to 9 from index 0, so column c is read at index c - 1; column 7
		// is expected empty in every row.
		String[][] columns = {
				{"Component", "A", "", "", "A", "CHANGE", "", "2.5", "Core (Team)"},
				{"Interface", "", "", "", "I", "ADD", "", "0.0", ""},
				{"Datatype Definition", "", "", "", "T", "REMOVE", "", "0.0", ""},
				{"Interface Port", "A", "pA", "", "pA", "CHANGE", "", "0.0", ""},
				{"Operation", "A", "pA", "o1", "o1", "REMOVE", "", "1.5", ""}};
		WorkPlanTreeLabelProvider labels = new WorkPlanTreeLabelProvider();
		for (int row = 0; row < activities.length; row++) {
			for (int column = 1; column <= 9; column++) {
				// The message names the row's activity type and the column, e.g. "Operation,
				// column 8" when the 1.5 estimate is wrong.
				assertEquals(columns[row][0] + ", column " + column, columns[row][column - 1], labels.getColumnText(activities[row], column));
			}
		}
	}
}
