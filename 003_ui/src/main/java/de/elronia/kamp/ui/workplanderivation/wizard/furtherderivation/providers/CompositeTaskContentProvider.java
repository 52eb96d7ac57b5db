package de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.providers;

import de.elronia.kamp.ui.workplanderivation.providers.FurtherDerivationTreeContentProvider;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Tree content for an input that starts with a CompositeTaskDerivationContainer: its top-level
 * activity containers are the roots. Derivation containers in that list are left out, since a
 * container may list itself there.
 */
public class CompositeTaskContentProvider extends FurtherDerivationTreeContentProvider {

	private static final Logger logger = Logger.getLogger(CompositeTaskContentProvider.class);

	@Override
	public Object[] getElements(Object inputElement) {
		List<AbstractContainer> roots = new LinkedList<AbstractContainer>();
		// Only the first element of the input list is read. It must be a
		// CompositeTaskDerivationContainer, and an empty list throws.
		for (AbstractContainer container : ((CompositeTaskDerivationContainer) ((List<?>) inputElement).get(0)).getTopLevelActivityContainer()) {
			// Other containers are kept in their given order.
			if (!(container instanceof CompositeTaskDerivationContainer)) {
				roots.add(container);
			}
		}
		return roots.toArray();
	}
}
