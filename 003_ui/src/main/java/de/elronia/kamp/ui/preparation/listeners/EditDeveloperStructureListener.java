/*
 * Shows a fixed information message whenever this listener fires, using the active shell of the
 * display passed to the constructor as the parent of the message box.
 */
package de.elronia.kamp.ui.preparation.listeners;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class EditDeveloperStructureListener extends SelectionAdapter {

	private Display display;

	public EditDeveloperStructureListener(Display display) {
		this.display = display;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		
		// A default selection, such as pressing Enter, is sent through widgetSelected, so both
		// kinds of selection show the same message.
		widgetSelected(e);
		
		super.widgetDefaultSelected(e);
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		//TODO: Display Important Information
		
		int style = SWT.ICON_INFORMATION;
		// The box is modal, so open blocks until the user closes it, and only then does the
		// superclass handler run.
		MessageBox messageBox = new MessageBox(display.getActiveShell(), style);
		messageBox.setText("Important Information: ");
		messageBox.setMessage("Once there will be an important message or important information presented here...");
		messageBox.open();
		
		super.widgetSelected(e);
	}
}
