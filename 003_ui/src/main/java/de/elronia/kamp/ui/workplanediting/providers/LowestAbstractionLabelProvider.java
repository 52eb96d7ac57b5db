package de.elronia.kamp.ui.workplanediting.providers;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;

/**
 * Label provider that also fills the developer structure column of interface port and operation activities
 * with the work organisation elements of the parent component.
 *
 */
public class LowestAbstractionLabelProvider extends WorkPlanTreeLabelProvider {

	
	/**
	 * Fills the developer structure column with the work organisation elements of the port's
	 * parent component. If the container has no parent, the column is left blank.
	 */
	@Override
	public String handleWOElementsPresentationInLowestAbstractionView(
			Object element, InterfacePortSelectionContainer iportContainer) {
	String returnsThis = "";
	if (iportContainer.getParent()!=null) {
		returnsThis = super.buildWorkorganisationElementString(iportContainer.getParent().getComponenttype());	
	}
	return returnsThis;
	
}
}
