/*
 * Narrows the tree roots to data type selection containers. It takes them from the composite task
 * derivation container at the front of the input list, and otherwise falls back to the base
 * provider.
 */
package de.elronia.kamp.ui.workplanderivation.providers;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import java.util.List;

public class SpecialDatatypeSelectionContentProvider extends FurtherDerivationTreeContentProvider {
	
	@Override
	public Object[] getElements(Object inputElement) {
		
		// The instanceof test guards the cast, but an empty list still fails at get(0), so the
		// input must hold at least one item.
		if (inputElement instanceof List<?> && ((List<?>)inputElement).get(0) instanceof CompositeTaskDerivationContainer){
			return ((CompositeTaskDerivationContainer) ((List<?>)inputElement).get(0)).getDataTypeSelectionContainers().toArray();
		}
		return super.getElements(inputElement);
	}

}
