/*
 * Handles an element whose parent is an interface: an Operation has its container selected through
 * the DiffWorkplanBuilder with the activity given at construction, and any other element type
 * falls to the default case and selects nothing.
 */
package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import eu.mirinor.samm.staticstructure.Operation;
import eu.mirinor.samm.staticstructure.util.StaticstructureSwitch;

import org.apache.log4j.Logger;

public class ModifyInterfaceSwitch extends StaticstructureSwitch<Object> {

	private final static Logger logger = Logger.getLogger(ModifyInterfaceSwitch.class);

	private BasicActivity basicActivity;

	private DiffWorkplanBuilder workplanBuilder;

	public ModifyInterfaceSwitch(BasicActivity basicActivity, DiffWorkplanBuilder workplanBuilder) {
		this.basicActivity = basicActivity;
		this.workplanBuilder = workplanBuilder;
	}

	@Override
	public Object caseOperation(Operation operation) {
		logger.info("Operation " + basicActivity + ": " + operation.toString());
		workplanBuilder.findAndSelectContainer(operation, basicActivity);
		return operation;
	}

}
