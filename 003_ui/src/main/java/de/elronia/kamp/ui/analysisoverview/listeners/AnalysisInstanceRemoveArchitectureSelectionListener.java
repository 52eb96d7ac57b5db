/*
 * Removes the analysis instance behind the first selected row of the table through the manager's
 * instance manager, then refreshes the table.
 */
package de.elronia.kamp.ui.analysisoverview.listeners;

import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class AnalysisInstanceRemoveArchitectureSelectionListener extends
		SelectionAdapter {
	
	private static final Logger logger = Logger.getLogger(AnalysisInstanceRemoveArchitectureSelectionListener.class);
	private AnalysisManager manager;
	private Table table;
	
	/**
	 * Constructor
	 * @param manager 
	 * @param table 
	 */
	public AnalysisInstanceRemoveArchitectureSelectionListener(AnalysisManager manager, Table table) {
		this.table = table;
		this.manager = manager;
	}

	/**
	 * Removes the analysis instance of the first selected table item.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Table.getSelection returns an empty array when no row is selected, so the guard below
		// makes that case a no-op apart from the refresh.
		TableItem[] items = table.getSelection();
		if (items.length > 0) {
			// With several rows selected, only the first is handled. Its data must be an
			// EffortAnalysisInstance, or the cast throws ClassCastException.
			manager.getAnalysisInstanceManager().removeAnalysisInstance((EffortAnalysisInstance)items[0].getData(), items[0]);
		}
		// Runs whether or not anything was removed, forcing pending paints of the table.
		table.update();

	}
}
