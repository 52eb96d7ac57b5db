/*
 * Opens editing of the change request bound to the first selected table row by passing it to the
 * preparation manager.
 */
package de.elronia.kamp.ui.preparation.listeners;

import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class PreparationEditChangeRequestListener extends SelectionAdapter {

	private AnalysisManager manager;
	private Table table;
	
	
	public PreparationEditChangeRequestListener(Table table, AnalysisManager manager) {
		this.manager = manager;
		this.table = table;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		TableItem[] item = table.getSelection();
		// With several rows selected only the first is edited, and with none nothing happens; the
		// row's data must be a ChangeRequest or the cast throws.
		if(item.length > 0)
			this.manager.getPreparationManager().editChangeRequest((ChangeRequest)item[0].getData());
	}


	

}
