/*
 * Tests two parts of the follow-up calculation on small EMF models built in memory, with no editor
 * open. The first test nests port activities in a component activity's refinements, runs
 * FollowUpAdaptationActivitiesSwitch over that and some loose activities, and reads the rows it
 * writes into a bare three-column table. The second test wires four primitive components through
 * connectors of a ServiceArchitectureModel and runs ConnectedComponentSearchingSwitch from the
 * model's root. The helpers port, instance, end and connect each add what they create to its
 * owner, so the model is built only by containment.
 */
package de.elronia.kamp.ui;

import static org.junit.Assert.assertEquals;

import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.FollowUpAdaptationActivitiesSwitch;
import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.switches.ConnectedComponentSearchingSwitch;
import de.elronia.maintainabilitymodel.activity.adaptation.AdaptationFactory;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeOperationImplementationActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementProvidedInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementationFactory;
import de.elronia.maintainabilitymodel.workplan.Activity;

import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.Connector;
import eu.mirinor.samm.staticstructure.EndPoint;
import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.ServiceArchitectureModel;
import eu.mirinor.samm.staticstructure.StaticstructureFactory;
import eu.mirinor.samm.staticstructure.SubcomponentEndpoint;
import eu.mirinor.samm.staticstructure.SubcomponentInstance;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

/**
 * The follow-up calculation: which changed elements it offers, and which components it finds connected to one.
 */
public class FollowUpTest {

	/**
	 * The EMF singleton factories that create every model element of both tests.
	 */
	private static final AdaptationFactory ADAPTATION = AdaptationFactory.eINSTANCE;
	private static final StaticstructureFactory SAMM = StaticstructureFactory.eINSTANCE;

	/**
	 * Returns the same activity it names, so an element can be created and named in one
	 * expression; the type parameter keeps the concrete type.
	 */
	private static <A extends Activity> A named(A activity, String name) {
		activity.setName(name);
		return activity;
	}

	/**
	 * One switch over the workplan's activities, as StartingPage runs it, lists exactly the ports (changed or
	 * implemented) and operations whose signature changes, each row holding its activity.
	 */
	@Test
	public void followUpSwitchesListExactlyTheSignatureChangedPortsAndOperations() {
		ChangeInterfaceportActivity changedPort = named(ADAPTATION.createChangeInterfaceportActivity(), "p1");
		ImplementProvidedInterfaceportActivity implementedPort =
				named(ImplementationFactory.eINSTANCE.createImplementProvidedInterfaceportActivity(), "p2");
		ChangeOperationImplementationActivity changedOperation = named(ADAPTATION.createChangeOperationImplementationActivity(), "o1");
		// Only these three set the signature change; the activities named "kept" leave it at its
		// default and are expected to yield no row.
		changedPort.setSignaturechange(true);
		implementedPort.setSignaturechange(true);
		changedOperation.setSignaturechange(true);
		ChangeComponentImplementationActivity component = ADAPTATION.createChangeComponentImplementationActivity();
		// The port activities sit only inside the component activity's refinements, so p1 and p2
		// can appear only if the switch descends into them; the expected order p1, p2 follows
		// their order in this list.
		component.getRefinements().addAll(List.of(changedPort, named(ADAPTATION.createChangeInterfaceportActivity(), "kept"), implementedPort,
				named(ImplementationFactory.eINSTANCE.createImplementProvidedInterfaceportActivity(), "kept")));

		Shell shell = new Shell(Display.getDefault());
		Table table = new Table(shell, SWT.NONE);
		// Three columns, because the rows are read from columns 1 and 2.
		for (int i = 0; i < 3; i++) {
			new TableColumn(table, SWT.NONE);
		}
		FollowUpAdaptationActivitiesSwitch followUps = new FollowUpAdaptationActivitiesSwitch(table);
		// The switch runs once per activity in this order, which gives the expected row order: the
		// component's ports first, then o1.
		for (Activity activity : List.of(component, changedOperation, named(ADAPTATION.createChangeOperationImplementationActivity(), "kept"),
				named(ADAPTATION.createChangeDataTypeActivity(), "kept"))) {
			followUps.doSwitch(activity);
		}
		List<String> rows = new ArrayList<String>();
		List<Object> data = new ArrayList<Object>();
		// Each row's text becomes "name: kind", and its data the activity the row stands for.
		for (TableItem item : table.getItems()) {
			rows.add(item.getText(1) + ": " + item.getText(2));
			data.add(item.getData());
		}
		// Disposing the shell disposes the table too, so its texts and data are copied into the
		// lists above before the asserts.
		shell.dispose();
		assertEquals(List.of("p1: Interface Port", "p2: Interface Port", "o1: Operation"), rows);
		assertEquals(List.of(changedPort, implementedPort, changedOperation), data);
	}

	/**
	 * Puts the new port into the owner's required or provided list, which fixes the component the
	 * port belongs to.
	 */
	private static InterfacePort port(ComponentType owner, boolean required) {
		InterfacePort port = SAMM.createInterfacePort();
		(required ? owner.getRequired() : owner.getProvided()).add(port);
		return port;
	}

	private static SubcomponentInstance instance(ServiceArchitectureModel system, ComponentType type) {
		SubcomponentInstance instance = SAMM.createSubcomponentInstance();
		instance.setRealizedBy(type);
		system.getSubcomponents().add(instance);
		return instance;
	}

	/** An endpoint at port, of the subcomponent instance, or a component endpoint where instance is null. */
	private static EndPoint end(SubcomponentInstance instance, InterfacePort port) {
		// With an instance the endpoint names that subcomponent; with null it is a component
		// endpoint that refers to the port alone.
		EndPoint endPoint = instance == null ? SAMM.createComponentEndpoint() : SAMM.createSubcomponentEndpoint();
		if (instance != null) {
			((SubcomponentEndpoint) endPoint).setSubcomponent(instance);
		}
		endPoint.setPort(port);
		return endPoint;
	}

	private static void connect(ServiceArchitectureModel system, EndPoint first, EndPoint second) {
		// A connector joins two endpoints and belongs to the system's connector list.
		Connector connector = SAMM.createConnector();
		connector.getEndpoints().addAll(List.of(first, second));
		system.getConnector().add(connector);
	}

	/**
	 * The components wired to a provided port of the chosen one are found, through subcomponent endpoints and through
	 * component endpoints alike; a component wired only to another one is not.
	 */
	@Test
	public void connectedComponentsAreFoundThroughBothEndpointKinds() {
		// a is the component searched from. b reaches a's provided port through subcomponent
		// endpoints, c reaches it through component endpoints, and d is wired only to b, so it
		// must be left out.
		ComponentType a = SAMM.createPrimitiveComponent();
		ComponentType b = SAMM.createPrimitiveComponent();
		ComponentType c = SAMM.createPrimitiveComponent();
		ComponentType d = SAMM.createPrimitiveComponent();
		InterfacePort providedByA = port(a, false);
		InterfacePort requiredByB = port(b, true);
		ServiceArchitectureModel system = SAMM.createServiceArchitectureModel();
		SubcomponentInstance instanceOfB = instance(system, b);
		connect(system, end(instanceOfB, requiredByB), end(instance(system, a), providedByA));
		connect(system, end(null, port(c, true)), end(null, providedByA));
		connect(system, end(instanceOfB, requiredByB), end(instance(system, d), port(d, false)));

		ConnectedComponentSearchingSwitch search = new ConnectedComponentSearchingSwitch(a);
		search.doSwitch(system);
		// The expected order b, c follows the order of the connectors that reach a.
		assertEquals(List.of(b, c), search.getConnectedComponentsList());
	}
}
