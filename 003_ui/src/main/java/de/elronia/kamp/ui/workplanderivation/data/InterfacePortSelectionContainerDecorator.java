package de.elronia.kamp.ui.workplanderivation.data;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;

import org.apache.log4j.Logger;

/**
 * The row of an interface port on the interface-port page of the initial derivation.
 */
public class InterfacePortSelectionContainerDecorator extends ContainerDecoratorSuperclass {

	private static final Logger logger = Logger.getLogger(InterfacePortSelectionContainerDecorator.class);

	private InterfacePortSelectionContainer container;

	/**
	 * @param container the container of the interface port shown in the row
	 */
	public InterfacePortSelectionContainerDecorator(InterfacePortSelectionContainer container) {
		// The container is the row's model; the checkbox listener writes the selection and
		// signature change into it.
		this.container = container;
	}

	@Override
	public InterfacePortSelectionContainer getContainer() {
		// The narrower return type spares callers a cast to the port container.
		return container;
	}
}
