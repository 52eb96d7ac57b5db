package de.elronia.kamp.service.workplanmanagement;

import de.elronia.kamp.service.general.IDialogManager;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;

import org.apache.log4j.Logger;

/**
 * Manages the workplan of one analysis instance.
 */
public class WorkPlanManager implements IWorkPlanManager {

	private static final Logger logger = Logger.getLogger(WorkPlanManager.class);

	private IDialogManager dialogManager;
	private EffortAnalysisInstance analysisInstance;

	/**
	 * @param dialogManager opens the dialogs
	 * @param analysisInstance the instance whose workplan is managed
	 */
	public WorkPlanManager(IDialogManager dialogManager, EffortAnalysisInstance analysisInstance) {
		// The fields hold the given objects themselves, so later changes to the instance are seen
		// through this manager.
		this.dialogManager = dialogManager;
		this.analysisInstance = analysisInstance;
	}
}
