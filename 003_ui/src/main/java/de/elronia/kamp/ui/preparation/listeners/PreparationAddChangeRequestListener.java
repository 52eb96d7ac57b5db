/*
 * On each selection event, asks the preparation manager of the shared analysis manager to add a
 * change request; no argument is passed, so the table's selection plays no part.
 */
package de.elronia.kamp.ui.preparation.listeners;

import de.elronia.kamp.service.general.AnalysisManager;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

public class PreparationAddChangeRequestListener extends SelectionAdapter {

	
	private AnalysisManager manager;
	
	public PreparationAddChangeRequestListener(Table table, AnalysisManager manager) {
		this.manager = manager;
	}
	
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		this.manager.getPreparationManager().addChangeRequest();
	}
	


}
