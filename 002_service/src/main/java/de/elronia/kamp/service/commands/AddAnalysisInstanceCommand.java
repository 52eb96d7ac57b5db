package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.analysisinstance.AnalysisAlternativeAndChangeRequestTuple;
import de.elronia.kamp.service.analysisinstance.impl.AnalysisInstanceManager;
import de.elronia.kamp.service.general.AnalysisManager;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Provides command to add a new {@link EffortAnalysisInstance} with the data provided
 * in a {@link AnalysisAlternativeAndChangeRequestTuple}.
 */
public class AddAnalysisInstanceCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(AddAnalysisInstanceCommand.class);

	private AnalysisAlternativeAndChangeRequestTuple result;
	private AnalysisManager analysisManager;
	private AnalysisInstanceManager instanceManager;
	
	/**
	 * Provides command to add a new {@link EffortAnalysisInstance} with the data provided
	 * in a {@link AnalysisAlternativeAndChangeRequestTuple}. 
	 * @param result model element tuple comprising change request and alternatives from the wizard
	 * @param analysisManager instance of the analysis manager
	 */
	public AddAnalysisInstanceCommand(AnalysisAlternativeAndChangeRequestTuple result, AnalysisManager analysisManager) {
		this.result = result;
		this.analysisManager = analysisManager;
		// The cast requires getAnalysisInstanceManager to return the concrete
		// AnalysisInstanceManager, otherwise construction throws ClassCastException. A null
		// analysisManager also fails here, before canExecute runs.
		this.instanceManager = (AnalysisInstanceManager) analysisManager.getAnalysisInstanceManager();
	}
	
	public void execute() {
		// Nothing is created unless both the target alternative and the change request are set.
		// The source alternative is passed on without a check.
		if (result.targetArchitectureAlternative != null && result.changeRequest != null) {
			instanceManager.createAnalysisInstance(result.sourceArchitectureAlternative, result.changeRequest, analysisManager, result.targetArchitectureAlternative);
		}
	}

	public void redo() {

	}
	
	@Override
	public boolean canExecute() {
		// Only the manager is checked here, and execute checks the tuple fields. Otherwise the
		// AbstractCommand default applies, which reports false.
		if (analysisManager != null) {
			return true;
		}
		return super.canExecute();
	}

}
