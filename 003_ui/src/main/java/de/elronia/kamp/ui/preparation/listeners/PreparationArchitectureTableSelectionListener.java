package de.elronia.kamp.ui.preparation.listeners;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class PreparationArchitectureTableSelectionListener extends SelectionAdapter {

	private Table table;
	
	public PreparationArchitectureTableSelectionListener(Table table) {
		this.table = table;

	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		String string = "";
		TableItem[] selection = table
				.getSelection();
		// Only the first selected row is read, even when several are selected. Its text is printed
		// to standard output; with no row selected, nothing is.
		if (selection.length == 0) {
			return;
		}
		string = selection[0].getText();
		System.out.println("Selection={" + string + "}");
	}

}
