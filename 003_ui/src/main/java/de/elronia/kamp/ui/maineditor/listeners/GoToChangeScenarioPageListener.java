/*
 * A selection listener for buttons that puts the change scenario view on top of the main editor's
 * central page. The editor is fixed at construction, and each selection does only this switch.
 */
package de.elronia.kamp.ui.maineditor.listeners;

import de.elronia.kamp.service.maineditor.IMainEditor;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class GoToChangeScenarioPageListener extends SelectionAdapter {
	private static final Logger logger = Logger.getLogger(GoToChangeScenarioPageListener.class);
	private IMainEditor mainEditor;
	
	public GoToChangeScenarioPageListener(IMainEditor mainEditor) {
		super();
		this.mainEditor = mainEditor;		
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The central page is looked up on each click, not kept from construction time.
		mainEditor.getCentralPage().setChangeScenarioPageAsTopControl();
		super.widgetSelected(e);
	}
}
