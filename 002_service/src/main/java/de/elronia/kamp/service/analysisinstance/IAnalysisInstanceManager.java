package de.elronia.kamp.service.analysisinstance;

import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;

import java.util.List;

import org.eclipse.swt.widgets.TableItem;

/**
 * Handles the analysis instances: adding, removing, and the actions of an instance's row.
 */
public interface IAnalysisInstanceManager {

	/**
	 * Asks for the alternatives and the change request, then adds the instance by command.
	 * @param analysisManager the analysis manager
	 */
	public void addAnalysisInstance(AnalysisManager analysisManager);

	/**
	 * @return the analysis instances of the model
	 */
	public List<EffortAnalysisInstance> getAnalysisInstances();

	/**
	 * Removes the instance and its table row by command.
	 * @param analysisInstance the instance
	 * @param item its table row
	 */
	public void removeAnalysisInstance(EffortAnalysisInstance analysisInstance, TableItem item);

	/** @return whether a workplan can be derived for the instance */
	public boolean isEnabledDeriveWorkPlanForAnalysisInstance(EffortAnalysisInstance analysisInstance);

	/** Derives the workplan of the instance. */
	public void deriveWorkPlanForAnalysisInstance(EffortAnalysisInstance analysisInstance, IMainEditor mainEditor);

	/** @return whether the instance's workplan can be edited */
	public boolean isEnabledEditWorkPlanForAnalysisInstance(EffortAnalysisInstance analysisInstance);

	/** Shows the instance's workplan. */
	public void editWorkPlanForAnalysisInstance(EffortAnalysisInstance analysisInstance, IMainEditor editor);

	/** @return whether the work complexity can be calculated */
	public boolean isEnabledCalculateWorkComplexityForAnalysisInstance(EffortAnalysisInstance analysisInstance);

	/** Calculates the work complexity of the instance. */
	public void calculateWorkComplexityForAnalysisInstance(EffortAnalysisInstance analysisInstance);

	/** @return whether the effort estimation interview can start */
	public boolean isEnabledStartEffortEstimationInterview(EffortAnalysisInstance analysisInstance);

	/** Starts the effort estimation interview. */
	public void startEffortEstimationInterview(EffortAnalysisInstance analysisInstance);

	/** @return whether the effort estimates can be edited */
	public boolean isEnabledEditEffortEstimates(EffortAnalysisInstance analysisInstance);

	/** Shows the instance's workplan with editable efforts. */
	public void editEffortEstimates(EffortAnalysisInstance analysisInstance, IMainEditor editor);

	/** @return whether the result summary can be shown */
	public boolean isEnabledShowResultSummary(EffortAnalysisInstance analysisInstance);

	/** Shows the result summary of the instance. */
	public void showResultSummary(EffortAnalysisInstance instance);
}
