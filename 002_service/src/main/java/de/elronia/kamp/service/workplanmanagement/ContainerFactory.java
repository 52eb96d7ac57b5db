/*
 * Turns the source and target architecture models of an effort analysis instance into a tree of
 * unselected selection containers under one derivation container. createContainer walks each model
 * in turn: first the components, with their provided and required ports and the ports' operations,
 * then the interfaces, linked to the port containers made before, then the datatypes, linked to
 * interface containers of the same model. Two maps keyed by element id, both filled through add,
 * make a later element with a known id reuse the first container. The id-to-element map goes to
 * the provider at the end, and addOnce keeps the link lists free of repeats.
 */
package de.elronia.kamp.service.workplanmanagement;

import de.elronia.kamp.derivation.IArchitectureModelResolver;
import de.elronia.kamp.derivation.IContainerFactory;
import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.architecturemodel.impl.TransportInterfaceInformationContainer;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractComponent;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractDatatype;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterface;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterfacePort;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractOperation;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractOperationImplementation;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationImplementationSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.SelectioncontainerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Builds the derivation container of a composite task from the architecture model provider: a
 * container for every component (with its interface port and operation containers), interface
 * (with its ports as follow-ups) and datatype (with the interfaces using it) of the analysis
 * instance's source and target architecture models. An element of both models (the same id) is
 * one element: it gets one container, for its copy in the source model, and the provider resolves
 * either copy to that one. Every container is unselected.
 */
public class ContainerFactory implements IContainerFactory {

	private static final Logger logger = Logger.getLogger(ContainerFactory.class);

	/**
	 * EMF factory singleton that creates every container built here.
	 */
	private SelectioncontainerFactory factory = SelectioncontainerFactory.eINSTANCE;

	/**
	 * @param selectedModels the architecture model provider, which resolves the model elements too
	 * @param analysisInstance the instance whose alternatives' models are used
	 * @param parentCompositeTask the composite task that becomes the container's activity
	 */
	@Override
	public CompositeTaskDerivationContainer createContainer(IArchitectureModelResolver selectedModels,
			EffortAnalysisInstance analysisInstance, CompositeTask parentCompositeTask) {
		// The cast means the resolver passed in must also be an IArchitectureModelProvider, or a
		// ClassCastException is thrown before anything is built.
		IArchitectureModelProvider provider = (IArchitectureModelProvider) selectedModels;
		CompositeTaskDerivationContainer root = factory.createCompositeTaskDerivationContainer();
		root.setActivity(parentCompositeTask);
		// The LinkedHashSet puts the source model before the target and drops the target when both
		// alternatives share one model object, so that model is walked once; with no usable
		// alternative the root comes back with empty lists.
		Set<AbstractArchitectureModel> models = new LinkedHashSet<AbstractArchitectureModel>();
		for (ArchitecturalAlternative alternative : new ArchitecturalAlternative[] {
				analysisInstance.getArchitecturalalternative(), analysisInstance.getTargetArchitecturalAlternative() }) {
			if (alternative != null && alternative.getArchitecturemodel() != null) {
				models.add(alternative.getArchitecturemodel());
			}
		}
		// the element of each id that has a container, and its container
		Map<String, AbstractModelElement> elements = new HashMap<String, AbstractModelElement>();
		// Besides element ids this map also holds the operation keys built below, which never
		// reach the elements map.
		Map<String, AbstractContainer> containers = new HashMap<String, AbstractContainer>();
		for (AbstractArchitectureModel model : models) {
			for (AbstractComponent component : provider.getComponents(model)) {
				ComponentSelectionContainer componentContainer = (ComponentSelectionContainer) containers.get(component.getId());
				// A component met again in the target model keeps the container made for its
				// source copy, and that container still points at the source object.
				if (componentContainer == null) {
					componentContainer = factory.createComponentSelectionContainer();
					componentContainer.setComponenttype(component);
					root.getComponentContainers().add(componentContainer);
					// Only component, interface and datatype containers are top level; port and
					// operation containers hang below them as refinements.
					root.getTopLevelActivityContainer().add(componentContainer);
					add(elements, containers, component, componentContainer);
				}
				// Provided ports come first, then required ones, and the id lookup gives a port
				// listed in both lists only one container.
				List<AbstractInterfacePort> ports = new ArrayList<AbstractInterfacePort>(provider.getProvidedInterfacePorts(component));
				ports.addAll(provider.getRequiredInterfacePorts(component));
				for (AbstractInterfacePort port : ports) {
					InterfacePortSelectionContainer portContainer = (InterfacePortSelectionContainer) containers.get(port.getId());
					if (portContainer == null) {
						portContainer = factory.createInterfacePortSelectionContainer();
						portContainer.setInterfaceport(port);
						root.getInterfacePortSelectionContainer().add(portContainer);
						// Only a new port container is attached, so a port seen again under
						// another component stays under the component that met it first.
						componentContainer.getRefinements().add(portContainer);
						add(elements, containers, port, portContainer);
					}
					for (AbstractOperation operation : provider.getOperations(port)) {
						// one operation container per port and operation
						String id = port.getId() + " " + operation.getId();
						// With pA offering o1 in the base model and o1 and o2 in the next, the key
						// "pA o1" already exists on the second pass, while "pA o2" is new and
						// refines the same pA container.
						if (!containers.containsKey(id)) {
							OperationImplementationSelectionContainer operationContainer = factory.createOperationImplementationSelectionContainer();
							operationContainer.setOperation((AbstractOperationImplementation) operation);
							root.getOperationImplementationSelectionContainer().add(operationContainer);
							portContainer.getRefinements().add(operationContainer);
							containers.put(id, operationContainer);
						}
					}
				}
			}
			// Rebuilt for each model, so a datatype is linked only to interfaces listed for the
			// same model, in the provider's order.
			Map<AbstractInterface, InterfaceSelectionContainer> interfaceContainers = new LinkedHashMap<AbstractInterface, InterfaceSelectionContainer>();
			for (TransportInterfaceInformationContainer iface : provider.getInterfaces(model)) {
				InterfaceSelectionContainer interfaceContainer = (InterfaceSelectionContainer) containers.get(iface.getIface().getId());
				if (interfaceContainer == null) {
					interfaceContainer = factory.createInterfaceSelectionContainer();
					interfaceContainer.setReferencedInterface(iface.getIface());
					root.getInterfaceSelectionContainers().add(interfaceContainer);
					root.getTopLevelActivityContainer().add(interfaceContainer);
					add(elements, containers, iface.getIface(), interfaceContainer);
				}
				for (AbstractInterfacePort port : iface.getInterfacePorts()) {
					// Port containers are looked up by id, so this relies on the component pass
					// above having met every port of the interface.
					addOnce(interfaceContainer.getFollowups(), (InterfacePortSelectionContainer) containers.get(port.getId()));
				}
				// Keyed by this model's interface object, which is what getDataTypesOfInterface is
				// asked about below.
				interfaceContainers.put(iface.getIface(), interfaceContainer);
			}
			for (AbstractDatatype datatype : provider.getDatatypes(model)) {
				DataTypeSelectionContainer datatypeContainer = (DataTypeSelectionContainer) containers.get(datatype.getId());
				if (datatypeContainer == null) {
					datatypeContainer = factory.createDataTypeSelectionContainer();
					datatypeContainer.setType(datatype);
					root.getDataTypeSelectionContainers().add(datatypeContainer);
					root.getTopLevelActivityContainer().add(datatypeContainer);
					add(elements, containers, datatype, datatypeContainer);
				}
				for (Map.Entry<AbstractInterface, InterfaceSelectionContainer> iface : interfaceContainers.entrySet()) {
					if (provider.getDataTypesOfInterface(iface.getKey()).contains(datatype)) {
						addOnce(datatypeContainer.getCompleteInterfaceSelectionContainers(), iface.getValue());
					}
				}
			}
		}
		// Handed over once, after all models, so the provider knows every component, port,
		// interface and datatype id that got a container, but no operation key.
		provider.setDerivationElements(elements);
		return root;
	}

	/**
	 * Registers the element and its container under the same id; callers call it only when no
	 * container exists for that id, so nothing is overwritten.
	 */
	private static void add(Map<String, AbstractModelElement> elements, Map<String, AbstractContainer> containers,
			AbstractModelElement element, AbstractContainer container) {
		elements.put(element.getId(), element);
		containers.put(element.getId(), container);
	}

	/**
	 * Linear contains check on each call, keeping follow-up and interface lists free of duplicates
	 * when an element is reached from both models.
	 */
	private static <T> void addOnce(List<T> list, T element) {
		if (!list.contains(element)) {
			list.add(element);
		}
	}
}
