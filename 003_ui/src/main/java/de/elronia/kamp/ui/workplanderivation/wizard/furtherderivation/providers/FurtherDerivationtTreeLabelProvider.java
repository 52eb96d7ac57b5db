package de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.providers;

import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.pages.SelectElementTypesPage;

/**
 * The labels of the further-derivation tree in the columns of SelectElementTypesPage, whose
 * element type and name columns come after the checkbox column.
 */
public class FurtherDerivationtTreeLabelProvider extends de.elronia.kamp.ui.workplanderivation.providers.FurtherDerivationtTreeLabelProvider {

	@Override
	public String getColumnText(Object element, int columnIndex) {
		return super.getColumnText(element, columnIndex - SelectElementTypesPage.ELEMENT_TYPE_COLUMN_NO);
	}
}
