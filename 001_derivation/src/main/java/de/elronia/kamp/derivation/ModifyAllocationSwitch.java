/*
 * Logs services found in the allocation model and returns null for them, as the default case does
 * for every other type, so callers get no result from it.
 */
package de.elronia.kamp.derivation;

import eu.mirinor.samm.deployment.allocation.Service;
import eu.mirinor.samm.deployment.allocation.util.AllocationSwitch;

import org.apache.log4j.Logger;

public class ModifyAllocationSwitch extends AllocationSwitch<Object> {

	private final static Logger logger = Logger.getLogger(ModifyAllocationSwitch.class);

	public ModifyAllocationSwitch() {
	}

	@Override
	public Object caseService(Service object) {
		logger.info("Service added: " + object.toString());
		return null;
	}

}
