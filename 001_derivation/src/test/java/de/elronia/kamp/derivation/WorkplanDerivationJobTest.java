/*
 * Runs the workplan derivation on real files. Before each test, two backbone alternatives named
 * source and target are written as XMI repositories into a temporary project, and a proxy is
 * registered for every id they contain. job() wires the derivation job to lambdas and an anonymous
 * class backed by this test's maps and sets. The container factory builds one selection container
 * per proxy and records it under its id in containers, so a test can read each container's
 * selection state after execute. The builder resolver records the container and instance the job
 * hands back.
 */
package de.elronia.kamp.derivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.architecturemodel.ArchitecturemodelFactory;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMInterfaceProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMOperationProxy;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.main.MainFactory;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationImplementationSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.SelectioncontainerFactory;
import eu.mirinor.ide.backbone.core.model.IQAlternative;
import eu.mirinor.ide.backbone.core.model.QProject;
import eu.mirinor.samm.core.NamedEntity;
import eu.mirinor.samm.staticstructure.Interface;
import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.PrimitiveComponent;
import eu.mirinor.samm.staticstructure.Repository;
import eu.mirinor.samm.staticstructure.StaticstructureFactory;

/**
 * The diff derivation of a workplan from two backbone alternatives, and the rules it rests on.
 */
public class WorkplanDerivationJobTest {

	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so files written
	 * by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Proxies by SAMM id: what the architecture model resolver answers. */
	private Map<String, AbstractModelElement> proxies = new HashMap<String, AbstractModelElement>();
	/** Containers by SAMM id, as the container factory creates them. */
	private Map<String, AbstractContainer> containers = new HashMap<String, AbstractContainer>();
	/** Ids whose element has a proxy but no container, and ids the resolver finds no proxy for. */
	private Set<String> withoutContainer = new HashSet<String>();
	private Set<String> withoutProxy = new HashSet<String>();
	/**
	 * The container the job passed to fillTasklistOfWorkplan; null until the job gets that far.
	 */
	private CompositeTaskDerivationContainer receivedContainer;
	/**
	 * The instance the job passed to showWorkplanChanges; null means the job ended before showing
	 * anything.
	 */
	private EffortAnalysisInstance shownInstance;
	/**
	 * JUnit creates a new test object per test method, so each test starts from an empty analysis
	 * instance.
	 */
	private EffortAnalysisInstance analysisInstance = MainFactory.eINSTANCE.createEffortAnalysisInstance();
	private File project;

	/**
	 * Runs before each test, so every test finds both alternatives on disk and all eight proxies
	 * registered.
	 */
	@Before
	public void writeAlternatives() throws IOException {
		// The project root; each alternative lives in a subfolder named after it.
		project = folder.newFolder("proj");
		// source: I1 {o1}, I2, C1 (port typed I1); target: I1 {o1, o2}, C1 (its port's type cleared), I3 {o3}, C2
		Interface i1 = iface("I1", "o1");
		writeRepository("source", repository(i1, iface("I2"), withPort(component("C1"), i1)));
		writeRepository("target", repository(iface("I1", "o1", "o2"), withPort(component("C1"), null), iface("I3", "o3"), component("C2")));
		// Every id in either repository gets a proxy, including ids present in only one
		// alternative. The port ids such as C1.p get none.
		for (String id : new String[] { "I1", "I2", "I3", "C1", "C2", "o1", "o2", "o3" }) {
			proxy(id);
		}
	}

	@Test
	public void derivesSelectionsFromTheDiffOfTwoAlternatives() throws Exception {
		// The test expects I3 and C2 (only in target) and o2 (new under I1) to be ADD, I2 (only in
		// source) to be REMOVE, and I1 to be CHANGE because its operations differ.
		job(alternative("source"), alternative("target")).execute(null);

		// The job is expected to write the diff as samm_repository.emfdiff inside the target
		// alternative's folder.
		assertTrue(new File(project, "target/samm_repository.emfdiff").isFile());
		assertSelected("I3", BasicActivity.ADD);
		assertSelected("C2", BasicActivity.ADD);
		assertSelected("o2", BasicActivity.ADD);
		assertSelected("I2", BasicActivity.REMOVE);
		assertSelected("I1", BasicActivity.CHANGE);
		// C1's only difference is its port losing its type, and the test expects that to leave C1
		// unselected.
		for (String unchanged : new String[] { "C1", "o1", "o3" }) {
			assertFalse(unchanged, containers.get(unchanged).isSelected());
		}
		// The job must show the very instance it was given, not a copy.
		assertSame(analysisInstance, shownInstance);
		Workplan workplan = analysisInstance.getWorkplan();
		assertSame(workplan.getCompositetaskderivationcontainer().get(0), receivedContainer);
		// The received container must be the first derivation container of the workplan and must
		// be listed among its own top-level activity containers.
		assertTrue(receivedContainer.getTopLevelActivityContainer().contains(receivedContainer));
	}

	@Test
	public void missingAlternativeOrModelTypeEndsWithoutDiff() throws Exception {
		// Renaming changes the source model's type, so the source alternative no longer holds a
		// samm_repository model.
		new File(project, "source/model.samm_repository").renameTo(new File(project, "source/model.samm_seff"));
		// A null source alternative must end the job before anything is shown.
		job(null, alternative("target")).execute(null);
		assertNull(shownInstance);

		// Both alternatives exist, but the source lacks a repository model, so no diff file may be
		// written and nothing shown.
		job(alternative("source"), alternative("target")).execute(null);
		assertNull(shownInstance);
		assertFalse(new File(project, "target/samm_repository.emfdiff").exists());
	}

	@Test
	public void elementsWithoutProxyOrContainerSelectNothing() throws Exception {
		// I3 still gets a container because withoutProxy only affects the resolver, so its
		// container exists and must stay unselected. I2 gets no container, so containers has no
		// entry for it and it is not asserted.
		withoutProxy.add("I3");
		withoutContainer.add("I2");
		job(alternative("source"), alternative("target")).execute(null);

		assertFalse(containers.get("I3").isSelected());
		// C2 is still selected, so a missing proxy or container for one element does not stop the
		// derivation of the others.
		assertSelected("C2", BasicActivity.ADD);
		assertSame(analysisInstance, shownInstance);
	}

	private void assertSelected(String id, BasicActivity activity) {
		assertTrue(id, containers.get(id).isSelected());
		assertEquals(id, activity, containers.get(id).getBasicActivity());
	}

	private WorkplanDerivationJob job(IQAlternative source, IQAlternative target) {
		// Resolves by the element's id alone, so the proxy's own SAMM element need not be the
		// object read from the file.
		IArchitectureModelResolver resolver = element -> withoutProxy.contains(element.getId()) ? null : proxies.get(element.getId());
		// The models, instance and task arguments are ignored; the containers depend only on the
		// proxies and withoutContainer.
		IContainerFactory factory = (models, instance, task) -> createContainer(task);
		IWorkplanBuilderResolver builderResolver = new IWorkplanBuilderResolver() {
			@Override
			public void fillTasklistOfWorkplan(CompositeTaskDerivationContainer container, Workplan workplan) {
				receivedContainer = container;
			}

			@Override
			public void showWorkplanChanges(EffortAnalysisInstance instance) {
				shownInstance = instance;
			}
		};
		return new WorkplanDerivationJob(source, target, analysisInstance, resolver, factory, builderResolver);
	}

	private CompositeTaskDerivationContainer createContainer(CompositeTask task) {
		CompositeTaskDerivationContainer root = SelectioncontainerFactory.eINSTANCE.createCompositeTaskDerivationContainer();
		// The proxies come from a HashMap, so container order within each list is unspecified;
		// tests look containers up by id only.
		for (Map.Entry<String, AbstractModelElement> entry : proxies.entrySet()) {
			if (withoutContainer.contains(entry.getKey())) {
				continue;
			}
			AbstractModelElement proxy = entry.getValue();
			AbstractContainer container;
			if (proxy instanceof SAMMComponentProxy) {
				ComponentSelectionContainer component = SelectioncontainerFactory.eINSTANCE.createComponentSelectionContainer();
				component.setComponenttype((SAMMComponentProxy) proxy);
				root.getComponentContainers().add(component);
				container = component;
			} else if (proxy instanceof SAMMInterfaceProxy) {
				InterfaceSelectionContainer iface = SelectioncontainerFactory.eINSTANCE.createInterfaceSelectionContainer();
				iface.setReferencedInterface((SAMMInterfaceProxy) proxy);
				root.getInterfaceSelectionContainers().add(iface);
				container = iface;
			} else {
				OperationImplementationSelectionContainer operation = SelectioncontainerFactory.eINSTANCE.createOperationImplementationSelectionContainer();
				operation.setOperation((SAMMOperationProxy) proxy);
				root.getOperationImplementationSelectionContainer().add(operation);
				container = operation;
			}
			// Registering each container under its id is what lets assertSelected find it.
			containers.put(entry.getKey(), container);
		}
		return root;
	}

	/** Creates the proxy of the SAMM element with the given id, with a SAMM element of its own. */
	private void proxy(String id) {
		AbstractModelElement proxy;
		// The kind follows the id's first letter: C1 becomes a component proxy, I1 an interface
		// proxy, and o1 an operation proxy.
		if (id.startsWith("C")) {
			SAMMComponentProxy component = ArchitecturemodelFactory.eINSTANCE.createSAMMComponentProxy();
			component.setComponenttype(named(StaticstructureFactory.eINSTANCE.createPrimitiveComponent(), id));
			proxy = component;
		} else if (id.startsWith("I")) {
			SAMMInterfaceProxy iface = ArchitecturemodelFactory.eINSTANCE.createSAMMInterfaceProxy();
			iface.setInterface(named(StaticstructureFactory.eINSTANCE.createInterface(), id));
			proxy = iface;
		} else {
			SAMMOperationProxy operation = ArchitecturemodelFactory.eINSTANCE.createSAMMOperationProxy();
			operation.setOperation(named(StaticstructureFactory.eINSTANCE.createOperation(), id));
			proxy = operation;
		}
		proxy.setName(id);
		proxies.put(id, proxy);
	}

	private IQAlternative alternative(String name) {
		// Returns null when no alternative has that name; a test can also pass null to job()
		// directly.
		for (IQAlternative alternative : QProject.getProject(project).getAlternatives()) {
			if (alternative.getInfo().getName().equals(name)) {
				return alternative;
			}
		}
		return null;
	}

	private void writeRepository(String name, Repository repository) throws IOException {
		File alternative = new File(project, name);
		alternative.mkdirs();
		try (FileWriter writer = new FileWriter(new File(alternative, "alternative.properties"))) {
			// The alternative's id and name are both the folder name, which is what alternative()
			// matches on.
			writer.write("id=" + name + "\nname=" + name + "\n");
		}
		// The model file name gives the model its type; the second test renames this file to
		// change it.
		Resource resource = new XMIResourceFactoryImpl().createResource(URI.createFileURI(new File(alternative, "model.samm_repository").getPath()));
		resource.getContents().add(repository);
		new ResourceSetImpl().getResources().add(resource);
		resource.save(null);
	}

	private static Repository repository(NamedEntity... elements) {
		Repository repository = named(StaticstructureFactory.eINSTANCE.createRepository(), "R");
		for (NamedEntity element : elements) {
			// Anything that is not an Interface is cast to PrimitiveComponent, so only those two
			// kinds may be passed.
			if (element instanceof Interface) {
				repository.getInterfaces().add((Interface) element);
			} else {
				repository.getComponents().add((PrimitiveComponent) element);
			}
		}
		return repository;
	}

	private static Interface iface(String id, String... operations) {
		Interface iface = named(StaticstructureFactory.eINSTANCE.createInterface(), id);
		for (String operation : operations) {
			iface.getSignatures().add(named(StaticstructureFactory.eINSTANCE.createOperation(), operation));
		}
		return iface;
	}

	private static PrimitiveComponent component(String id) {
		return named(StaticstructureFactory.eINSTANCE.createPrimitiveComponent(), id);
	}

	private static PrimitiveComponent withPort(PrimitiveComponent component, Interface type) {
		// The port id is the component id plus .p, for example C1.p; a null type leaves the port
		// untyped, as in target.
		InterfacePort port = named(StaticstructureFactory.eINSTANCE.createInterfacePort(), component.getId() + ".p");
		port.setInterfaceType(type);
		component.getProvided().add(port);
		return component;
	}

	private static <T extends NamedEntity> T named(T entity, String id) {
		// Id and name are the same string; the resolver and the diff both go by the id.
		entity.setId(id);
		entity.setName(id);
		return entity;
	}
}
