package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.provider;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Rows of the connected-components table: the input is the list of connected ComponentTypes.
 */
public class ConnectedCompsTableContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ((List<?>) inputElement).toArray();
	}
}
