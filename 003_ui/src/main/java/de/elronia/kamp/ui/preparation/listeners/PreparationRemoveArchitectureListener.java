/*
 * Removes the architectural alternative at the selected table row's position, looking it up in the
 * preparation manager's list and asking the manager to remove it.
 */
package de.elronia.kamp.ui.preparation.listeners;

import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

public class PreparationRemoveArchitectureListener extends SelectionAdapter {

	private Table table;
	private AnalysisManager manager;
	
	public PreparationRemoveArchitectureListener(AnalysisManager manager, Table table) {
		this.table = table;
		this.manager = manager;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		
		// getSelectionIndex returns -1 when no row is selected, so removal is skipped then.
		if(this.table.getSelectionIndex() >= 0) {
			int selectedIndex = this.table.getSelectionIndex();
			// The row index is used as a list index, so rows must follow the order of
			// getArchitectureAlternatives; the third row gives index 2 and removes element 2.
			ArchitecturalAlternative selectedAlternative = this.manager.getPreparationManager().getArchitectureAlternatives().get(selectedIndex);
			this.manager.getPreparationManager().removeArchitectureAlternative(selectedAlternative);
		}
		
		
		
	}

}
