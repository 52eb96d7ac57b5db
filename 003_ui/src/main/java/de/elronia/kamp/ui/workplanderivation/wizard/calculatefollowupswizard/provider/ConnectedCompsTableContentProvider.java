package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.provider;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Rows of the connected-components table: the input is the list of connected ComponentTypes.
 */
public class ConnectedCompsTableContentProvider implements IStructuredContentProvider {

	private static final Logger logger = Logger.getLogger(ConnectedCompsTableContentProvider.class);

	@Override
	public Object[] getElements(Object inputElement) {
		// The input must be a List; any other input makes the cast throw.
		return ((List<?>) inputElement).toArray();
	}
}
