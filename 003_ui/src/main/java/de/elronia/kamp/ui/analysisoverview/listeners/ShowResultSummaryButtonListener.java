package de.elronia.kamp.ui.analysisoverview.listeners;

import de.elronia.kamp.service.analysisinstance.IAnalysisInstanceManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The "Show" button of an analysis instance's row: shows the instance's result summary.
 */
public class ShowResultSummaryButtonListener extends SelectionAdapter {

	private static final Logger logger = Logger.getLogger(ShowResultSummaryButtonListener.class);

	private IAnalysisInstanceManager analysisInstanceManager;
	private EffortAnalysisInstance analysisInstance;

	/**
	 * Constructor
	 * @param analysisInstanceManager the manager that shows the summary
	 * @param analysisInstance the instance of the row
	 * @param mainEditor the editor (the manager's showResultSummary does not need it)
	 */
	public ShowResultSummaryButtonListener(IAnalysisInstanceManager analysisInstanceManager,
			EffortAnalysisInstance analysisInstance, IMainEditor mainEditor) {
		// The editor is not kept. The listener always acts on the instance given here.
		this.analysisInstanceManager = analysisInstanceManager;
		this.analysisInstance = analysisInstance;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Whether the summary may be shown is left to the button's enabled state. No check is made
		// here.
		analysisInstanceManager.showResultSummary(analysisInstance);
	}
}
