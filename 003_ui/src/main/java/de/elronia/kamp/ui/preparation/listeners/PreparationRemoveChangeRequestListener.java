/*
 * Removes the change request stored as data in the first selected table row, handing it to the
 * preparation manager.
 */
package de.elronia.kamp.ui.preparation.listeners;

import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class PreparationRemoveChangeRequestListener extends SelectionAdapter {

	private AnalysisManager manager;
	private Table table;
	
	public PreparationRemoveChangeRequestListener(Table table, AnalysisManager manager) {
		this.table = table;
		this.manager = manager;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		
		TableItem[] item = table.getSelection();
		// Nothing happens with no selection; with several rows selected only the first is removed,
		// and its data must be a ChangeRequest for the cast to succeed.
		if(item.length > 0)
			this.manager.getPreparationManager().removeChangeRequest((ChangeRequest)item[0].getData());
	
	}

}
