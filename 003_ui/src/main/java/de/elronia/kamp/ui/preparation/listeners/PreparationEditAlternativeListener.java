/*
 * Opens editing of the architectural alternative bound to the first selected table row by handing
 * it to the preparation manager, then refreshes the table.
 */
package de.elronia.kamp.ui.preparation.listeners;

import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class PreparationEditAlternativeListener extends SelectionAdapter {

	private Table table;
	private AnalysisManager manager;
	
	public PreparationEditAlternativeListener(Table table, AnalysisManager manager) {
		this.table = table;
		this.manager = manager;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		
		TableItem[] item = table.getSelection();
		// With no row selected the edit is skipped; otherwise the row's data must be an
		// ArchitecturalAlternative or the cast throws ClassCastException.
		if(item.length > 0) {
			this.manager.getPreparationManager().editArchitectureAlternative((ArchitecturalAlternative)item[0].getData());
		}
		
		// Runs even when nothing was edited, so pending repaints of the table are processed at
		// once.
		table.update();
	}

}
