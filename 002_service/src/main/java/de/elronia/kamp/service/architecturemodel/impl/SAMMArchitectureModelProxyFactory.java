/*
 * Wraps service-architecture model elements in proxy objects: each overload asks the shared
 * factory singleton for a new proxy of the matching kind, stores the given element in it and
 * returns it. No state is kept, so every call yields a fresh proxy even for the same element, and
 * the overload is chosen from the argument's compile-time type.
 */
package de.elronia.kamp.service.architecturemodel.impl;

import de.elronia.maintainabilitymodel.architecturemodel.ArchitecturemodelFactory;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMArchitectureModelProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMDatatypeProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMInterfacePortProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMInterfaceProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMOperationProxy;

import eu.mirinor.samm.datatypes.Type;
import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.Interface;
import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.Operation;
import eu.mirinor.samm.staticstructure.ServiceArchitectureModel;
import eu.mirinor.samm.staticstructure.impl.CompositeComponentImpl;

import org.apache.log4j.Logger;

public class SAMMArchitectureModelProxyFactory {
	private static final Logger logger = Logger.getLogger(SAMMArchitectureModelProxyFactory.class);
	
	/**
	 * A composite component held in a ComponentType variable also lands here, since Java resolves
	 * overloads at compile time.
	 */
	public SAMMComponentProxy createProxy(ComponentType component) {
		SAMMComponentProxy componentProxy = ArchitecturemodelFactory.eINSTANCE.createSAMMComponentProxy();
		componentProxy.setComponenttype(component);
		return componentProxy;
	}

	/**
	 * Chosen only when the argument is statically typed as the implementation class; the proxy it
	 * builds is the same kind the ComponentType overload builds.
	 */
	public SAMMComponentProxy createProxy(CompositeComponentImpl compositeComponent) {
		SAMMComponentProxy componentProxy = ArchitecturemodelFactory.eINSTANCE.createSAMMComponentProxy();
		componentProxy.setComponenttype(compositeComponent);
		return componentProxy;
	}

	public SAMMInterfacePortProxy createProxy(InterfacePort interfaceport) {
		SAMMInterfacePortProxy interfacePortProxy = ArchitecturemodelFactory.eINSTANCE.createSAMMInterfacePortProxy();
		interfacePortProxy.setInterfaceport(interfaceport);
		return interfacePortProxy;
	}

	public SAMMInterfaceProxy createProxy(Interface iface) {
		SAMMInterfaceProxy interfaceProxy = ArchitecturemodelFactory.eINSTANCE.createSAMMInterfaceProxy();
		interfaceProxy.setInterface(iface);
		return interfaceProxy;
	}

	public SAMMOperationProxy createProxy(Operation operation) {
		SAMMOperationProxy operationProxy = ArchitecturemodelFactory.eINSTANCE.createSAMMOperationProxy();
		operationProxy.setOperation(operation);
		return operationProxy;
	}

	/**
	 * Takes a type from the datatypes package, so it returns a data-type proxy rather than one of
	 * the static-structure proxy kinds.
	 */
	public SAMMDatatypeProxy createProxy(Type datatype) {
		SAMMDatatypeProxy datatypeProxy = ArchitecturemodelFactory.eINSTANCE.createSAMMDatatypeProxy();
		datatypeProxy.setType(datatype);
		return datatypeProxy;
	}

	public SAMMArchitectureModelProxy createProxy(ServiceArchitectureModel sam) {
		SAMMArchitectureModelProxy samProxy = ArchitecturemodelFactory.eINSTANCE.createSAMMArchitectureModelProxy();
		samProxy.setServicearchitecturemodel(sam);
		return samProxy;
	}
}
