package de.elronia.kamp.service.commands;

import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Provides command to remove selected {@link ArchitecturalAlternative} from the analysis model.
 */
public class RemoveArchiAltCommand extends AbstractCommand{
	private static final Logger logger = Logger.getLogger(RemoveArchiAltCommand.class);

	private ArchitecturalAlternative architectureAlternative;
	private MaintainabilityAnalysisModel analysisModel;

	/**
	 * Provides command to remove selected {@link ArchitecturalAlternative} from the analysis
	 * model.
	 * @param architectureAlternative instance of the selected {@link ArchitecturalAlternative}
	 * @param analysisModel instance of the {@link MaintainabilityAnalysisModel}
	 */
	public RemoveArchiAltCommand(ArchitecturalAlternative architectureAlternative, MaintainabilityAnalysisModel analysisModel) {
		this.architectureAlternative = architectureAlternative;
		this.analysisModel = analysisModel;
	}

	@Override
	public void execute() {
		// An alternative that is not in the list leaves the model unchanged.
		analysisModel.getArchitecturealternatives().remove(architectureAlternative);
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// Only the alternative is checked. Execute also needs analysisModel to be set.
		if(architectureAlternative!= null){
			return true;
		}
		return false;
	}
}
