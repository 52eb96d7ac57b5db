/*
 * Starts loading and choosing architecture models through the preparation manager whenever the
 * bound widget is selected; it needs no table, only the shared analysis manager.
 */
package de.elronia.kamp.ui.preparation.listeners;

import de.elronia.kamp.service.general.AnalysisManager;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class PreparationLoadSelectionListener extends SelectionAdapter {

	private AnalysisManager manager;
	
	public PreparationLoadSelectionListener(AnalysisManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		this.manager.getPreparationManager().loadAndSelectArchitectureModels();
	}


}
