/*
 * Shows the preparation page in the main editor's central page when the listened-to widget is
 * selected, using the editor passed in at construction; the base handler then runs.
 */
package de.elronia.kamp.ui.workplanediting.listeners;

import de.elronia.kamp.service.maineditor.IMainEditor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class GoToPreparationPageListener extends SelectionAdapter {

	private IMainEditor mainEditor;
	
	public GoToPreparationPageListener(IMainEditor mainEditor)
	{
		this.mainEditor = mainEditor;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
	
		this.mainEditor.getCentralPage().setPreparationPageAsTopControl();
		super.widgetSelected(e);
	}
	
}
