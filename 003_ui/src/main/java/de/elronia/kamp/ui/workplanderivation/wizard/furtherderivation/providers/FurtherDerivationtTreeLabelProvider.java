package de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.providers;

import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.pages.SelectElementTypesPage;

import org.apache.log4j.Logger;

/**
 * The labels of the further-derivation tree in the columns of SelectElementTypesPage, whose
 * element type and name columns come after the checkbox column.
 */
public class FurtherDerivationtTreeLabelProvider extends de.elronia.kamp.ui.workplanderivation.providers.FurtherDerivationtTreeLabelProvider {

	private static final Logger logger = Logger.getLogger(FurtherDerivationtTreeLabelProvider.class);

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// This shifts the index so the inherited column 0 lands on ELEMENT_TYPE_COLUMN_NO. Columns
		// before it reach super with a negative index.
		return super.getColumnText(element, columnIndex - SelectElementTypesPage.ELEMENT_TYPE_COLUMN_NO);
	}
}
