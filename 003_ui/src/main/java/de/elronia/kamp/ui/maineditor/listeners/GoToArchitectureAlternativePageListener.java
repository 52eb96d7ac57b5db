/*
 * A selection listener for buttons that switches the main editor's central page so the
 * architecture alternative view is on top. The editor is fixed at construction, and each selection
 * does only this switch before the default handling.
 */
package de.elronia.kamp.ui.maineditor.listeners;

import de.elronia.kamp.service.maineditor.IMainEditor;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class GoToArchitectureAlternativePageListener extends SelectionAdapter {
	private static final Logger logger = Logger.getLogger(GoToArchitectureAlternativePageListener.class);
	private IMainEditor mainEditor;
	
	
	
	public GoToArchitectureAlternativePageListener(IMainEditor mainEditor){
		super();
		this.mainEditor = mainEditor;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The central page is fetched from the editor on every click rather than stored, so the
		// listener always reaches whatever page the editor currently returns.
		mainEditor.getCentralPage().setArchitectureAlternativePageAsTopControl();
		super.widgetSelected(e);
	}


}
