/*
 * Forwards the selected index of the starting-model combo to the adding dialog through
 * setSourceIQModel. Ordinary selection and default selection (such as pressing Enter in the combo)
 * take the same path.
 */
package de.elronia.kamp.ui.analysisoverview.dialog.dialoglisteners;

import de.elronia.kamp.ui.analysisoverview.dialog.AddAnalysisInstanceAndhangeRequestDialog;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

public class StartingModelComboListener extends SelectionAdapter{
	private static final Logger logger = Logger.getLogger(StartingModelComboListener.class);
	
	/**
	 * Both fields are set once by the constructor and read on every selection event.
	 */
	private Combo startingModelCombo;
	private AddAnalysisInstanceAndhangeRequestDialog analysisInstanceAddingDialog;
	
	/**
	 * Constructor
	 * @param startingModelCombo 
	 * @param analysisInstanceAddingDialog 
	 */
	public StartingModelComboListener(Combo startingModelCombo, AddAnalysisInstanceAndhangeRequestDialog analysisInstanceAddingDialog) {
		this.startingModelCombo = startingModelCombo;
		this.analysisInstanceAddingDialog = analysisInstanceAddingDialog;
	}
	
	/**
	 * On default selection of the startingModelCombo.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// Default selection is routed to widgetSelected, so confirming a choice records the index
		// the same way as picking it.
		widgetSelected(e);
	}
	
	/**
	 * Passes the index of the selected starting model to the dialog.
	 */
	public void widgetSelected(SelectionEvent e) {
		// SWT's Combo.getSelectionIndex returns -1 when no item is selected, and that value is
		// passed on unchanged.
		analysisInstanceAddingDialog.setSourceIQModel(startingModelCombo.getSelectionIndex());
	}
	
}
