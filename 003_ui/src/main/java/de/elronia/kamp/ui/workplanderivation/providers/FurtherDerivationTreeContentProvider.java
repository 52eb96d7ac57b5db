/*
 * Supplies a tree viewer with derivation containers. The input list gives the roots, and
 * getChildren maps each known container type to the collection that holds its children.
 * hasChildren tests those same collections for emptiness, so expand arrows match what getChildren
 * returns. No parent links are kept, and the provider holds no state.
 */
package de.elronia.kamp.ui.workplanderivation.providers;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FurtherDerivationTreeContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getChildren(Object parentElement) {
		// A composite task container's children are its top-level activity containers; the other
		// branches each return the refinement, followup or interface collection of their type.
		if (parentElement instanceof CompositeTaskDerivationContainer) {
			return ((CompositeTaskDerivationContainer) parentElement).getTopLevelActivityContainer().toArray();
		}
		if (parentElement instanceof ComponentSelectionContainer) {
			return ((ComponentSelectionContainer) parentElement).getRefinements().toArray();
		}
		if (parentElement instanceof InterfaceSelectionContainer) {
			return ((InterfaceSelectionContainer) parentElement).getFollowups().toArray();
		}
		if (parentElement instanceof DataTypeSelectionContainer) {
			return ((DataTypeSelectionContainer) parentElement).getCompleteInterfaceSelectionContainers().toArray();
		}
		if (parentElement instanceof InterfacePortSelectionContainer) {
			return ((InterfacePortSelectionContainer) parentElement).getRefinements().toArray();
		}
		// Any other type is a leaf, for example an operation selection container or a null
		// element.
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		// Returning null tells the viewer that the parent is unknown, so it cannot walk up from an
		// element.
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if (element instanceof CompositeTaskDerivationContainer) {
			return !((CompositeTaskDerivationContainer) element).getTopLevelActivityContainer().isEmpty();
		}
		if (element instanceof List<?>) {
			return !((List<?>) element).isEmpty();
		}
		if (element instanceof ComponentSelectionContainer) {
			return !((ComponentSelectionContainer) element).getRefinements().isEmpty();
		}
		if (element instanceof InterfaceSelectionContainer) {
			return !((InterfaceSelectionContainer) element).getFollowups().isEmpty();
		}
		if (element instanceof DataTypeSelectionContainer) {
			return !((DataTypeSelectionContainer) element).getCompleteInterfaceSelectionContainers().isEmpty();
		}
		if (element instanceof InterfacePortSelectionContainer) {
			return !((InterfacePortSelectionContainer) element).getRefinements().isEmpty();
		}
		return false;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// Input that is not a List gives an empty tree rather than an error.
		if (inputElement instanceof List<?>){
			return ((List<?>)inputElement).toArray();
		}
		return new Object[0];

	}

	@Override
	public void dispose() {}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

}
