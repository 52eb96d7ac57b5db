package de.elronia.kamp.service.architecturemodel.impl;

import de.elronia.maintainabilitymodel.architecturemodel.AbstractComponent;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterface;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterfacePort;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds an interface, the component found first using it, and the ports of all components that
 * provide or require it.
 */
public class TransportInterfaceInformationContainer {

	private static final Logger logger = Logger.getLogger(TransportInterfaceInformationContainer.class);

	private AbstractInterface iface;
	private AbstractComponent component;
	/**
	 * Starts empty. Ports are added only through the list returned by getInterfacePorts, since
	 * there is no setter.
	 */
	private List<AbstractInterfacePort> interfacePorts = new LinkedList<AbstractInterfacePort>();

	/**
	 * @param iface the interface
	 * @param component the component owning it
	 */
	public TransportInterfaceInformationContainer(AbstractInterface iface, AbstractComponent component) {
		// Neither argument is checked for null.
		this.iface = iface;
		this.component = component;
	}

	/** @return the interface */
	public AbstractInterface getIface() {
		return iface;
	}

	/** @return the component owning the interface */
	public AbstractComponent getComponent() {
		return component;
	}

	/** @return the live list of the interface's ports */
	public List<AbstractInterfacePort> getInterfacePorts() {
		// Returns the list itself, not a copy, so ports the caller adds or removes are what this
		// container holds.
		return interfacePorts;
	}
}
