package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import eu.mirinor.samm.staticstructure.Parameter;
import eu.mirinor.samm.staticstructure.util.StaticstructureSwitch;

import org.apache.log4j.Logger;

/**
 * This handles elements whose parent is a message type. An added or removed parameter selects the
 * container of its datatype with the activity the diff gave it.
 */
public class ModifyMessageTypeSwitch extends StaticstructureSwitch<Object> {

	private final static Logger logger = Logger.getLogger(ModifyMessageTypeSwitch.class);

	private BasicActivity basicActivity;

	private DiffWorkplanBuilder workplanBuilder;

	/**
	 * Initializes the switch with the activity of the diff and the DiffWorkplanBuilder it's calling.
	 * 
	 * @param basicActivity
	 * @param workplanBuilder
	 */
	public ModifyMessageTypeSwitch(BasicActivity basicActivity, DiffWorkplanBuilder workplanBuilder) {
		this.basicActivity = basicActivity;
		this.workplanBuilder = workplanBuilder;
	}

	/**
	 * Parameters without a datatype select nothing.
	 */
	@Override
	public Object caseParameter(Parameter parameter) {
		logger.info("Parameter " + basicActivity + ": " + parameter.toString());
		// Parameters without a datatype have no container to select, so they are skipped rather
		// than passing a null type on to findAndSelectContainer.
		if (parameter.getType() != null) {
			workplanBuilder.findAndSelectContainer(parameter.getType(), basicActivity);
		}
		// A non-null result ends the switch's dispatch; returning null would fall through to the
		// supertype cases and defaultCase.
		return parameter;
	}

}
