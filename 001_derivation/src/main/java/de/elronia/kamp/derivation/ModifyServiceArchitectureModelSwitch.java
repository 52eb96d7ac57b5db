/*
 * Logs a changed subcomponent instance with its activity and returns it; it holds no workplan
 * builder and selects no container, so it leaves the workplan unchanged, while other element types
 * fall to the default case.
 */
package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import eu.mirinor.samm.staticstructure.SubcomponentInstance;
import eu.mirinor.samm.staticstructure.util.StaticstructureSwitch;

import org.apache.log4j.Logger;

public class ModifyServiceArchitectureModelSwitch extends StaticstructureSwitch<Object> {

	private final static Logger logger = Logger.getLogger(ModifyServiceArchitectureModelSwitch.class);

	private BasicActivity basicActivity;

	public ModifyServiceArchitectureModelSwitch(BasicActivity basicActivity) {
		this.basicActivity = basicActivity;
	}

	@Override
	public Object caseSubcomponentInstance(SubcomponentInstance subcomponentInstance) {
		logger.info("SubcomponentInstance " + basicActivity + ": " + subcomponentInstance.toString());
		return subcomponentInstance;
	}

}
