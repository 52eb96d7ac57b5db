package de.elronia.kamp.ui.workplanderivation.listeners;

import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.CalculateFollowUpWizard;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The "back" button of the connected-components page: shows the starting page of the follow-up
 * wizard again, where another element can be chosen.
 */
public class BackToFollowUpStartPage extends SelectionAdapter {

	private static final Logger logger = Logger.getLogger(BackToFollowUpStartPage.class);

	private CalculateFollowUpWizard wizard;

	/**
	 * @param wizard the follow-up wizard whose starting page is shown
	 */
	public BackToFollowUpStartPage(CalculateFollowUpWizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Jumps straight to the starting page rather than the previous page, and leaves any
		// earlier choice in place.
		wizard.getContainer().showPage(wizard.getStartingPage());
	}
}
