/*
 * Maps a proxy element of the architecture model to the selection container, under one root
 * derivation container, that refers to it. Each case walks one container list of the root and
 * returns the first entry whose referenced element matches, or null when none does.
 * DiffWorkplanBuilder builds one finder for its root container, calls doSwitch on the proxy its
 * resolver returns, and marks the found container selected with the diff's activity. Most kinds
 * are matched by equals on the referenced element, components by their wrapped component type, and
 * operation implementations by name.
 */
package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterface;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMCompositeComponentProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMDatatypeProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMInterfacePortProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMInterfaceProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMOperationDefinitionProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMOperationImplementationProxy;
import de.elronia.maintainabilitymodel.architecturemodel.util.ArchitecturemodelSwitch;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationImplementationSelectionContainer;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;

/**
 * Finds the corresponding container for a given Maintainability Model element.
 * 
 */
public class CorrespondingContainerFinderForSAMM extends
		ArchitecturemodelSwitch<AbstractContainer> {

	private final static Logger logger = Logger
			.getLogger(CorrespondingContainerFinderForSAMM.class);
	/**
	 * Root whose container lists every case searches; it is set once in the constructor, so the
	 * finder only sees containers held by that root.
	 */
	private CompositeTaskDerivationContainer rootContainer;

	/**
	 * Initializes the Switch with the CompositeTaskDerivationContainer.
	 * 
	 * @param rootContainer
	 */
	public CorrespondingContainerFinderForSAMM(
			CompositeTaskDerivationContainer rootContainer) {
		this.rootContainer = rootContainer;
	}

	@Override
	public AbstractContainer caseSAMMCompositeComponentProxy(
			SAMMCompositeComponentProxy object) {
		// The list is iterated as EObject and each entry is cast, so an entry of another type
		// would throw ClassCastException; each container's composite component must be non-null,
		// since equals is called on it.
		for (EObject e : rootContainer.getCompositeComponentSelectionContainer()) {
			CompositeComponentSelectionContainer compositeComponentContainer = (CompositeComponentSelectionContainer) e;
			if (compositeComponentContainer
					.getCompositeComponent()
					.equals(object)) {
				return compositeComponentContainer;
			}
		}
		// Null tells the generated switch to go on to the cases of the proxy's supertypes and then
		// to defaultCase.
		return null;
	}

	@Override
	public AbstractContainer caseSAMMComponentProxy(SAMMComponentProxy object) {
		for (EObject e : rootContainer.getComponentContainers()) {
			ComponentSelectionContainer componentContainer = (ComponentSelectionContainer) e;
			// Compares the component types wrapped in both proxies rather than the proxies
			// themselves, so two distinct proxies for the same type match; the container's
			// componenttype must be a SAMMComponentProxy or the cast fails.
			if (((SAMMComponentProxy) componentContainer.getComponenttype()).getComponenttype().equals(object.getComponenttype())) {
				return componentContainer;
			}
		}
		return null;
	}

	@Override
	public AbstractContainer caseSAMMInterfaceProxy(SAMMInterfaceProxy object) {
		for (InterfaceSelectionContainer interfaceSelectionContainer : rootContainer
				.getInterfaceSelectionContainers()) {
			if (interfaceSelectionContainer.getReferencedInterface()
					.equals(object)) {
				return interfaceSelectionContainer;
			}
		}
		return null;
	}

	@Override
	public AbstractContainer caseSAMMInterfacePortProxy(
			SAMMInterfacePortProxy object) {
		for (EObject e : rootContainer.getInterfacePortSelectionContainer()) {
			InterfacePortSelectionContainer interfacePortSelectionContainer = (InterfacePortSelectionContainer) e;
			if (interfacePortSelectionContainer.getInterfaceport().equals(object)) {
				return interfacePortSelectionContainer;
			}
		}
		return null;
	}

	@Override
	public AbstractContainer caseSAMMOperationImplementationProxy(
			SAMMOperationImplementationProxy object) {
		for (EObject e : rootContainer.getOperationImplementationSelectionContainer()) {
			OperationImplementationSelectionContainer operationSelectionContainer = (OperationImplementationSelectionContainer) e;
			// Only names are compared, so with two operation implementations both named "get", the
			// first container in list order is returned for either; each container's operation
			// name must be non-null.
			if (operationSelectionContainer.getOperation().getName().equals(object.getName()))
			{
				return operationSelectionContainer;
			}
		}
		return null;
	}
	
	@Override
	public AbstractContainer caseSAMMOperationDefinitionProxy(
			SAMMOperationDefinitionProxy object) {
		// Operation definitions never resolve to a container here; the null result hands the call
		// on to any supertype cases.
		return null;
	}
	

	@Override
	public AbstractContainer caseSAMMDatatypeProxy(SAMMDatatypeProxy object) {
		for (DataTypeSelectionContainer dataTypeSelectionContainer : rootContainer
				.getDataTypeSelectionContainers()) {
			if (dataTypeSelectionContainer.getType().equals(object)) {
				return dataTypeSelectionContainer;
			}
		}
		return null;
	}
	
	@Override
	public AbstractContainer caseAbstractInterface(
			AbstractInterface object) {
		// Same search as caseSAMMInterfaceProxy, applied to objects dispatched as
		// AbstractInterface.
		for (InterfaceSelectionContainer interfaceSelectionContainer : rootContainer
				.getInterfaceSelectionContainers()) {
			if (interfaceSelectionContainer.getReferencedInterface()
					.equals(object)) {
				return interfaceSelectionContainer;
			}
		}
		return null;
	}
}
