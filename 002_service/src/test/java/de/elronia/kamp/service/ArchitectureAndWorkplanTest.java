/*
 * Checks the SAMM architecture model provider on the fixture's base and next models, then the
 * container ContainerFactory builds from base alone. WorkplanDerivationManager must find those
 * containers for activities that point at elements of next, since elements are matched by id. The
 * work-organisation commands are run through fixture.handleCommand on component proxies and their
 * table viewers, and the time effort edit on a bare activity. The activity helper creates an
 * activity of any EClass and points it at one element by reflection, and names turns element lists
 * into comparable strings.
 */
package de.elronia.kamp.service;

import static de.elronia.maintainabilitymodel.activity.adaptation.AdaptationPackage.Literals.*;
import static de.elronia.maintainabilitymodel.activity.implementation.ImplementationPackage.Literals.*;
import static org.junit.Assert.*;

import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.architecturemodel.impl.SAMMArchitectureModelProvider;
import de.elronia.kamp.service.architecturemodel.impl.TransportInterfaceInformationContainer;
import de.elronia.kamp.service.commands.ApplyWorkorganisationElementsMappingCommand;
import de.elronia.kamp.service.commands.ClearWorkorganisationElementsCommand;
import de.elronia.kamp.service.commands.DeleteSingleWOElementAssignmentCommand;
import de.elronia.kamp.service.commands.EditTimeEffortCommand;
import de.elronia.kamp.service.workplanmanagement.ContainerFactory;
import de.elronia.kamp.service.workplanmanagement.WorkplanDerivationManager;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractComponent;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterfacePort;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;
import de.elronia.maintainabilitymodel.workorganisation.SoftwareDeveloper;
import de.elronia.maintainabilitymodel.workorganisation.Team;
import de.elronia.maintainabilitymodel.workorganisation.WorkOrganisationElement;
import de.elronia.maintainabilitymodel.workorganisation.WorkorganisationFactory;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.WorkplanFactory;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Rule;
import org.junit.Test;

/**
 * The provider's view of the backbone's SAMM models, the derivation manager's lookups on a container that ContainerFactory
 * builds from it, the work-organisation commands on its proxies, and the effort edit.
 */
public class ArchitectureAndWorkplanTest {

	/**
	 * A fresh fixture for each test, with its own models and provider.
	 */
	@Rule
	public ServiceFixture fixture = new ServiceFixture();

	@Test
	public void listsComponentsInterfacesPortsOperationsAndDatatypes() {
		IArchitectureModelProvider provider = fixture.provider;
		AbstractArchitectureModel base = fixture.architectureModel("base");
		List<AbstractComponent> components = provider.getComponents(base);
		// Order matters: later steps take A and B by index.
		assertEquals("[A, B]", names(components));
		AbstractComponent a = components.get(0);
		// Repeated calls must hand back the same proxy objects, not new ones.
		assertSame("one proxy per element", a, provider.getComponents(base).get(0));

		List<TransportInterfaceInformationContainer> interfaces = provider.getInterfaces(base);
		assertEquals(1, interfaces.size());
		assertEquals("I1", interfaces.get(0).getIface().getName());
		assertSame(a, interfaces.get(0).getComponent());
		// The interface's port list can repeat a port, so the LinkedHashSet removes repeats while
		// keeping their first order.
		assertEquals("[pA, pB]", names(new ArrayList<Object>(new LinkedHashSet<Object>(interfaces.get(0).getInterfacePorts()))));

		assertEquals("[pA]", names(provider.getProvidedInterfacePorts(a)));
		assertEquals("[]", names(provider.getRequiredInterfacePorts(a)));
		// A provides pA and B requires pB, which together make up I1's ports.
		assertEquals("[pB]", names(provider.getRequiredInterfacePorts(components.get(1))));
		assertEquals("[o1]", names(provider.getOperations(provider.getProvidedInterfacePorts(a).get(0))));
		AbstractComponent aOfNext = provider.getComponents(fixture.architectureModel("next")).get(0);
		// The same port in the next model has operation o2 added.
		assertEquals("[o1, o2]", names(provider.getOperations(provider.getProvidedInterfacePorts(aOfNext).get(0))));
		assertEquals("[T]", names(provider.getDatatypes(base)));
		assertEquals("[T]", names(provider.getDataTypesOfInterface(interfaces.get(0).getIface())));
	}

	@Test
	public void reopeningTheAnalysisKeepsItsModelsAndProxies() {
		AbstractComponent a = fixture.provider.getComponents(fixture.architectureModel("base")).get(0);
		// A new provider over the same resource set and analysis model must neither add
		// architecture models nor replace existing proxies.
		IArchitectureModelProvider reopened = new SAMMArchitectureModelProvider(fixture.domain.getResourceSet(), fixture.model, null);
		assertEquals(2, fixture.model.getArchitecturemodels().size());
		assertSame(a, reopened.getComponents(fixture.architectureModel("base")).get(0));
	}

	private static String names(List<?> elements) {
		List<String> names = new ArrayList<String>();
		for (Object element : elements) {
			// The cast means only model elements can be named here.
			names.add(((AbstractModelElement) element).getName());
		}
		return names.toString();
	}

	@Test
	public void findsContainersOfActivitiesByElementIdAndTheSelectedContainers() {
		// Built from base alone (no target), so only A and B get component containers.
		CompositeTaskDerivationContainer container = new ContainerFactory().createContainer(fixture.provider, fixture.instance("base", null),
				WorkplanFactory.eINSTANCE.createCompositeTask());
		assertTrue(container.getActivity() instanceof CompositeTask);
		assertEquals(2, container.getComponentContainers().size());
		// I1's follow-ups are exactly the port containers of pA and pB.
		assertEquals(container.getInterfacePortSelectionContainer(), container.getInterfaceSelectionContainers().get(0).getFollowups());
		assertEquals(container.getInterfaceSelectionContainers(),
				container.getDataTypeSelectionContainers().get(0).getCompleteInterfaceSelectionContainers());
		WorkplanDerivationManager manager = new WorkplanDerivationManager(container);
		// elements of the next alternative: other objects with the ids of the base elements
		IArchitectureModelProvider provider = fixture.provider;
		AbstractArchitectureModel next = fixture.architectureModel("next");
		List<AbstractComponent> components = provider.getComponents(next);
		// pA as seen in next: a different object with the same id as in base.
		AbstractInterfacePort port = provider.getProvidedInterfacePorts(components.get(0)).get(0);
		ComponentSelectionContainer a = container.getComponentContainers().get(0);
		// Each lookup with a next element returns the base container with the same id.
		assertSame(a, manager.getContainerForTask(activity(IMPLEMENT_COMPONENT_ACTIVITY, components.get(0))));
		assertSame(container.getInterfaceSelectionContainers().get(0),
				manager.getContainerForTask(activity(CHANGE_INTERFACE_DEFINITION_ACTIVITY, provider.getInterfaces(next).get(0).getIface())));
		assertSame(container.getDataTypeSelectionContainers().get(0),
				manager.getContainerForTask(activity(CHANGE_DATA_TYPE_ACTIVITY, provider.getDatatypes(next).get(0))));
		assertSame(container.getInterfacePortSelectionContainer().get(0), manager.getContainerForTask(activity(CHANGE_INTERFACEPORT_ACTIVITY, port)));
		// o1 under pA is found through the port and operation key.
		assertSame(container.getOperationImplementationSelectionContainer().get(0),
				manager.getContainerForTask(activity(IMPLEMENT_OPERATION_ACTIVITY, provider.getOperations(port).get(0))));
		// Index 1 of next is C, which has no container since only base was walked.
		assertNull("C is no element of base", manager.getContainerForTask(activity(REMOVE_COMPONENT_ACTIVITY, components.get(1))));
		// A composite task points at no architecture element.
		assertNull(manager.getContainerForTask(WorkplanFactory.eINSTANCE.createCompositeTask()));

		// The selected lists return only the containers flagged here, per kind.
		a.setSelected(true);
		container.getInterfaceSelectionContainers().get(0).setSelected(true);
		assertEquals(Arrays.asList(a), manager.getSelectedComponents());
		assertEquals(container.getInterfaceSelectionContainers(), manager.getSelectedInterfaces());
		assertTrue(manager.getSelectedInterfacePorts().isEmpty());
		assertTrue(manager.getSelectedDatatypes().isEmpty());
	}

	@Test
	public void assignsDeletesAndClearsWorkOrganisationElements() {
		List<AbstractComponent> components = fixture.provider.getComponents(fixture.architectureModel("base"));
		SAMMComponentProxy a = (SAMMComponentProxy) components.get(0);
		SAMMComponentProxy b = (SAMMComponentProxy) components.get(1);
		Team team = WorkorganisationFactory.eINSTANCE.createTeam();
		SoftwareDeveloper developer = WorkorganisationFactory.eINSTANCE.createSoftwareDeveloper();
		// The team is assigned beforehand, so the mapping must append the developer rather than
		// replace.
		a.getWorkorganisationelement().add(team);
		Map<SAMMComponentProxy, WorkOrganisationElement> mapping = new LinkedHashMap<SAMMComponentProxy, WorkOrganisationElement>();
		mapping.put(a, developer);
		mapping.put(b, developer);
		fixture.handleCommand(new ApplyWorkorganisationElementsMappingCommand(mapping));
		assertEquals(Arrays.asList(team, developer), a.getWorkorganisationelement());
		assertEquals(Arrays.asList(developer), b.getWorkorganisationelement());

		Shell shell = ServiceFixture.shell();
		TableViewer assigned = new TableViewer(shell);
		assigned.setContentProvider(ArrayContentProvider.getInstance());
		// Deleting removes both sides of the link and refreshes the viewer to the one remaining
		// element.
		fixture.handleCommand(new DeleteSingleWOElementAssignmentCommand(team, a, assigned));
		assertEquals(Arrays.asList(developer), a.getWorkorganisationelement());
		assertTrue(team.getArchitecturemodelelement().isEmpty());
		assertEquals(1, assigned.getTable().getItemCount());

		TableItem rowOfB = new TableItem(new Table(shell, 0), 0);
		rowOfB.setData(b);
		// The row's data is B; clearing empties B's list, drops B from the developer's back list,
		// leaving A, and refreshes the viewer with no rows.
		fixture.handleCommand(new ClearWorkorganisationElementsCommand(rowOfB, assigned));
		assertTrue(b.getWorkorganisationelement().isEmpty());
		assertEquals(Arrays.asList(a), developer.getArchitecturemodelelement());
		assertEquals(0, assigned.getTable().getItemCount());
	}

	/** @return a new activity of the type on the element (its only reference to an architecture element) */
	private static Activity activity(EClass type, EObject element) {
		Activity activity = (Activity) EcoreUtil.create(type);
		for (EReference reference : type.getEAllReferences()) {
			// Only single-valued references whose type accepts the element are set; if none match,
			// the activity refers to nothing.
			if (reference.getEReferenceType().isInstance(element) && !reference.isMany()) {
				activity.eSet(reference, element);
			}
		}
		return activity;
	}

	@Test
	public void editsTheTimeEffortOfAnActivity() {
		Activity activity = WorkplanFactory.eINSTANCE.createCompositeTask();
		fixture.handleCommand(new EditTimeEffortCommand(activity, 2.5));
		// A delta of 0 requires the exact stored value.
		assertEquals(2.5, activity.getWorkTimeEstimate(), 0);
	}
}
