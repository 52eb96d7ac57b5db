/*
 * A WizardDialog subclass that only passes its parent shell and wizard on to JFace, adding no
 * behaviour of its own.
 */
package de.elronia.kamp.ui.general;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class KAMPWizardDialog extends WizardDialog {
	private static final Logger logger = Logger.getLogger(KAMPWizardDialog.class);

	public KAMPWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
