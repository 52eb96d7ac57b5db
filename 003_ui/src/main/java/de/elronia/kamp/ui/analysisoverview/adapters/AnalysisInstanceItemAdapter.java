package de.elronia.kamp.ui.analysisoverview.adapters;

import de.elronia.kamp.service.analysisinstance.IAnalysisInstanceManager;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.swt.widgets.Button;

/**
 * Added to one analysis instance: holds the buttons of its table row and enables each by the
 * instance manager's rule whenever the instance or its workplan changes.
 */
public class AnalysisInstanceItemAdapter extends EContentAdapter {

	/**
	 * As an EContentAdapter it also adapts the instance's contained objects, so their changes
	 * update the buttons too.
	 */
	private static final Logger logger = Logger.getLogger(AnalysisInstanceItemAdapter.class);

	private IAnalysisInstanceManager analysisInstanceManager;
	private EffortAnalysisInstance analysisInstance;
	private Button deriveWorkplanButton;
	private Button editWorkplanButton;
	private Button editEffortsButton;
	private Button showResultSummaryButton;

	/**
	 * Constructor
	 * @param analysisInstanceManager the manager whose isEnabled rules apply
	 * @param analysisInstance the instance of the row
	 */
	public AnalysisInstanceItemAdapter(IAnalysisInstanceManager analysisInstanceManager, EffortAnalysisInstance analysisInstance) {
		this.analysisInstanceManager = analysisInstanceManager;
		this.analysisInstance = analysisInstance;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Super must run first: it adds this adapter to newly contained objects and takes it off
		// removed ones.
		super.notifyChanged(notification);
		updateButtons();
	}

	/**
	 * Enables or disables the row's buttons by the instance manager's rules.
	 */
	public void updateButtons() {
		// The rules are asked again on every update, so the states always follow the instance's
		// current state.
		setEnabled(deriveWorkplanButton, analysisInstanceManager.isEnabledDeriveWorkPlanForAnalysisInstance(analysisInstance));
		setEnabled(editWorkplanButton, analysisInstanceManager.isEnabledEditWorkPlanForAnalysisInstance(analysisInstance));
		setEnabled(editEffortsButton, analysisInstanceManager.isEnabledEditEffortEstimates(analysisInstance));
		setEnabled(showResultSummaryButton, analysisInstanceManager.isEnabledShowResultSummary(analysisInstance));
	}

	private void setEnabled(Button button, boolean enabled) {
		// Buttons never set stay null, and buttons disposed by a row rebuild are skipped.
		if (button != null && !button.isDisposed()) {
			button.setEnabled(enabled);
		}
	}

	/** @param deriveWorkplanButton the button deriving the workplan */
	public void setDeriveWorkplanButton(Button deriveWorkplanButton) {
		this.deriveWorkplanButton = deriveWorkplanButton;
	}

	/** @param editWorkplanButton the button showing the workplan */
	public void setEditWorkplanButton(Button editWorkplanButton) {
		this.editWorkplanButton = editWorkplanButton;
	}

	/** @param editEffortsButton the button editing the effort estimates */
	public void setEditEffortsButton(Button editEffortsButton) {
		this.editEffortsButton = editEffortsButton;
	}

	/** @param showResultSummaryButton the button showing the result summary */
	public void setShowResultSummaryButton(Button showResultSummaryButton) {
		this.showResultSummaryButton = showResultSummaryButton;
	}
}
