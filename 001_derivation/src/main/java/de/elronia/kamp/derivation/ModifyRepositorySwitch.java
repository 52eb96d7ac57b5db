/*
 * Handles an element whose parent is a repository, for ParentSwitch.caseRepository. Interfaces,
 * primitive components and message types each have their container selected with the activity
 * fixed at construction; other element types, datatypes among them, fall to the default case and
 * are left to ParentSwitch.
 */
package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import eu.mirinor.samm.staticstructure.Interface;
import eu.mirinor.samm.staticstructure.MessageType;
import eu.mirinor.samm.staticstructure.PrimitiveComponent;
import eu.mirinor.samm.staticstructure.util.StaticstructureSwitch;

import org.apache.log4j.Logger;

public class ModifyRepositorySwitch extends StaticstructureSwitch<Object> {

	private final static Logger logger = Logger.getLogger(ModifyRepositorySwitch.class);

	/**
	 * ADD or REMOVE as passed on by ParentSwitch, applied to every container this switch selects.
	 */
	private BasicActivity basicActivity;

	private DiffWorkplanBuilder workplanBuilder;

	public ModifyRepositorySwitch(BasicActivity basicActivity,
			DiffWorkplanBuilder workplanBuilder) {
		this.basicActivity = basicActivity;
		this.workplanBuilder = workplanBuilder;
	}

	@Override
	public Object caseInterface(Interface object) {
		logger.info("Interface " + basicActivity + ": " + object.toString());
		workplanBuilder.findAndSelectContainer(object, basicActivity);
		return object;
	}

	@Override
	public Object casePrimitiveComponent(PrimitiveComponent object) {
		logger.info("PrimitiveComponent added: " + object.getName());
		workplanBuilder.findAndSelectContainer(object, basicActivity);
		return object;
	}

	@Override
	public Object caseMessageType(MessageType object) {
		logger.info("MessageType added: " + object.getName());
		workplanBuilder.findAndSelectContainer(object, basicActivity);
		return object;
	}

}
