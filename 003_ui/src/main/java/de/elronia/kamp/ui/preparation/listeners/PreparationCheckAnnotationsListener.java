/*
 * Listens for widget selection and, on each event, reads the current selection of the table given
 * at construction.
 */
package de.elronia.kamp.ui.preparation.listeners;

import de.elronia.kamp.service.general.AnalysisManager;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

public class PreparationCheckAnnotationsListener extends SelectionAdapter {
	
	private Table table;
	
	/**
	 * Only the table is kept, and its selection is fetched anew on every event.
	 */
	public PreparationCheckAnnotationsListener(Table table, AnalysisManager manager) {
		this.table = table;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		table.getSelection();
	}

}
