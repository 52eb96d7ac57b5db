package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.util.StaticstructureSwitch;

import org.apache.log4j.Logger;

/**
 * This handles elements whose parent is a primitive component. Each added or removed interface port
 * selects its own container with the activity the diff gave it, and its component's with CHANGE.
 */
public class ModifyPrimitiveComponentSwitch extends StaticstructureSwitch<Object> {

	private final static Logger logger = Logger.getLogger(ModifyPrimitiveComponentSwitch.class);

	private BasicActivity basicActivity;

	private DiffWorkplanBuilder workplanBuilder;

	/**
	 * Initializes the switch with the activity of the diff and the DiffWorkplanBuilder it's calling.
	 * 
	 * @param basicActivity
	 * @param workplanBuilder
	 */
	public ModifyPrimitiveComponentSwitch(BasicActivity basicActivity, DiffWorkplanBuilder workplanBuilder) {
		this.basicActivity = basicActivity;
		this.workplanBuilder = workplanBuilder;
	}

	/**
	 * Interface ports added to or removed from a primitive component select their interface port container.
	 * The component is marked CHANGE, so that the port's activity is a refinement of the component's.
	 */
	@Override
	public Object caseInterfacePort(InterfacePort interfacePort) {
		logger.info("InterfacePort " + basicActivity + ": " + interfacePort.toString());
		// Adding or removing a port changes its providing component rather than adding or removing
		// it, so the component is always selected with CHANGE, whatever the port's activity.
		workplanBuilder.findAndSelectContainer(interfacePort.getProvidingComponentType(), BasicActivity.CHANGE);
		// The port's own container takes the activity the diff gave, e.g. ADD for a port only in
		// the target.
		workplanBuilder.findAndSelectContainer(interfacePort, basicActivity);
		return interfacePort;
	}

}
