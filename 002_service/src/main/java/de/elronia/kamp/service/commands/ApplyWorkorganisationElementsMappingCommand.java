package de.elronia.kamp.service.commands;

import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;
import de.elronia.maintainabilitymodel.workorganisation.WorkOrganisationElement;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Provides command to modify Assignments using {@link SAMMComponentProxy} and {@link WorkOrganisationElement} pairs.
 */
public class ApplyWorkorganisationElementsMappingCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(ApplyWorkorganisationElementsMappingCommand.class);
	
	private Map<SAMMComponentProxy, WorkOrganisationElement> currentMappingMap;
	
	/**
	 * Provides command to modify Assignments using {@link Map} with {@link SAMMComponentProxy} and {@link WorkOrganisationElement} pairs.
	 * @param currentMappingMap current map used to assign components to developers
	 */
	public ApplyWorkorganisationElementsMappingCommand(Map<SAMMComponentProxy, WorkOrganisationElement> currentMappingMap) {
		this.currentMappingMap = currentMappingMap;
	}
	
	@Override
	public void execute() {
		// Each component gets its mapped element added to its existing assignments, so nothing is
		// replaced. An empty map changes nothing.
		for(Map.Entry<SAMMComponentProxy, WorkOrganisationElement> entry : currentMappingMap.entrySet()) {
			// A null key throws NullPointerException here.
			entry.getKey().getWorkorganisationelement().add(entry.getValue());
		}
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// Only the map reference is checked, not its entries. Otherwise the AbstractCommand
		// default reports false.
		if (currentMappingMap!=null) {
			return true;
		}
		return super.canExecute();
	}

}
