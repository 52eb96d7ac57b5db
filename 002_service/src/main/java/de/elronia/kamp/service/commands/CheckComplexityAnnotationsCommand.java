package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.preparation.impl.PreparationManager;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Provides command to check for available complexity annotations.
 */
public class CheckComplexityAnnotationsCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(CheckComplexityAnnotationsCommand.class);

	private PreparationManager preparationManager;
	private ArchitecturalAlternative architectureAlternative;

	/**
	 * Provides command to check for available complexity annotations.
	 * @param preparationManager instance of the {@link PreparationManager}
	 * @param architectureAlternative instance of the {@link ArchitecturalAlternative}
	 */
	public CheckComplexityAnnotationsCommand(PreparationManager preparationManager,ArchitecturalAlternative architectureAlternative){
		this.preparationManager = preparationManager;
		this.architectureAlternative = architectureAlternative;
	}
	
	@Override
	public void execute() {
		// The wizard opens without the stored alternative. The alternative only takes part in
		// canExecute.
		this.preparationManager.getDialogManager().showCheckComplexityAnnotationsWizard();
		
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// Both must be set. Execute dereferences preparationManager and the dialog manager it
		// returns.
		if(preparationManager!= null && architectureAlternative!= null){
			return true; 
		}
		return false;
	}
	
}
