/*
 * Shows each row's ComponentType name in column 0 and no image in any column, so every row element
 * must be a ComponentType or the cast fails.
 */
package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.provider;

import eu.mirinor.samm.staticstructure.ComponentType;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Texts of the connected-components table: column 0 is the component's name; column 1 holds the
 * "Select" button.
 */
public class ConnectedCompsTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	private static final Logger logger = Logger.getLogger(ConnectedCompsTableLabelProvider.class);

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Every column other than 0 gets empty text, so the Select column carries only its button.
		return columnIndex == 0 ? ((ComponentType) element).getName() : "";
	}
}
