/*
 * Narrows the tree roots to component containers. When the first item of the input list is a
 * composite task derivation container, that container's component containers become the roots;
 * otherwise the base provider decides.
 */
package de.elronia.kamp.ui.workplanderivation.providers;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import java.util.List;

public class SpecialComponentSelectionContentProvider <E> extends FurtherDerivationTreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {

		// The input must be a non-empty List, because it is cast and its first item read before
		// any check.
		if (((List<?>)inputElement).get(0) instanceof CompositeTaskDerivationContainer){
			return ((CompositeTaskDerivationContainer) ((List<?>)inputElement).get(0)).getComponentContainers().toArray();
		}
		return super.getElements(inputElement);
	}

}
