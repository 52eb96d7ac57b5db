package de.elronia.kamp.derivation.action;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IActionDelegate;

/**
 * Action delegate that keeps track of the current selection for a
 * Workplan derivation.
 */
public class DeriveWorkplanAction implements IActionDelegate {

	/** The selection to process. */
	private ISelection selection;

	/** The logger for this class. */
	private static final Logger logger = Logger.getLogger(DeriveWorkplanAction.class);
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action
	 * .IAction, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Only the latest selection is kept; each change replaces the previous one.
		this.selection = selection;
	}

	/**
	 * Running the action does nothing; the stored selection is not read here.
	 */
	@Override
	public void run(IAction action) {
	}
	
}
