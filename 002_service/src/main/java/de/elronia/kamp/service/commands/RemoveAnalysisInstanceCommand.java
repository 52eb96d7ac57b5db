package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.analysisinstance.impl.AnalysisInstanceManager;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.swt.widgets.TableItem;

/**
 * Provides command to remove an {@link EffortAnalysisInstance}.
 */
public class RemoveAnalysisInstanceCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(RemoveAnalysisInstanceCommand.class);

	private AnalysisInstanceManager analysisInstanceManager; 
	private EffortAnalysisInstance analysisInstance;
	private TableItem item;
	
	/**
	 * Provides command to remove an {@link EffortAnalysisInstance}.
	 * @param analysisInstanceManager instance of the analysis instance manager
	 * @param analysisInstance selected analysis instance
	 * @param item selected table item to be removed
	 */
	public RemoveAnalysisInstanceCommand(AnalysisInstanceManager analysisInstanceManager, EffortAnalysisInstance analysisInstance, TableItem item) {
		this.analysisInstanceManager = analysisInstanceManager;
		this.analysisInstance = analysisInstance;
		this.item = item;
	}
	
	@Override
	public void execute() {
		// The model is updated before the row is disposed. An instance that is not in the list
		// leaves the model unchanged, but the row is still disposed.
		analysisInstanceManager.getAnalysisModel().getAnalysisinstances().remove(analysisInstance);
		item.dispose();
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// Only the manager and the instance are checked. Execute also needs a non-null table item.
		if(analysisInstanceManager != null && analysisInstance != null){
			return true;
		}
		return super.canExecute();
	}
	
}
