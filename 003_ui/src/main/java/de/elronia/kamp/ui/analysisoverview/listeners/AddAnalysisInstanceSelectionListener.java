/*
 * On each selection event, asks the analysis manager's instance manager to add an analysis
 * instance.
 */
package de.elronia.kamp.ui.analysisoverview.listeners;

import de.elronia.kamp.service.general.AnalysisManager;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

public class AddAnalysisInstanceSelectionListener extends SelectionAdapter {
	
	private static final Logger logger = Logger.getLogger(AddAnalysisInstanceSelectionListener.class);
	private AnalysisManager analysisManager;
	
	/**
	 * Constructor
	 * @param mainTable 
	 * @param analysisManager 
	 */
	public AddAnalysisInstanceSelectionListener(
			Table mainTable, AnalysisManager analysisManager) {
		// Only the manager is kept; the table argument is not stored.
		this.analysisManager = analysisManager;
	}

	public void widgetSelected(SelectionEvent e) {
		// The same manager is both the source of the instance manager and the argument handed to
		// it.
		analysisManager.getAnalysisInstanceManager().addAnalysisInstance(analysisManager);
	}
}
