package de.elronia.kamp.ui;

import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.architecturemodel.ArchitecturemodelFactory;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMInterfacePortProxy;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.SelectioncontainerFactory;

import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.StaticstructureFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Small models for the UI tests (named proxies in selection containers) and the user's gestures on widgets.
 */
class UiFixture {

	static final SelectioncontainerFactory SC = SelectioncontainerFactory.eINSTANCE;
	static final ArchitecturemodelFactory AM = ArchitecturemodelFactory.eINSTANCE;

	/**
	 * Returns its argument, so a proxy can be named where it is created.
	 */
	static <T extends AbstractModelElement> T named(T element, String name) {
		element.setName(name);
		return element;
	}

	/** The container of a component named name. */
	static ComponentSelectionContainer component(String name) {
		ComponentSelectionContainer container = SC.createComponentSelectionContainer();
		container.setComponenttype(named(AM.createSAMMComponentProxy(), name));
		return container;
	}

	/** The container of a provided port named name, refining the component container parent. */
	static InterfacePortSelectionContainer port(ComponentSelectionContainer parent, String name) {
		InterfacePort port = StaticstructureFactory.eINSTANCE.createInterfacePort();
		// Each port gets a fresh primitive component of its own that provides it, apart from the
		// component proxy passed as parent.
		StaticstructureFactory.eINSTANCE.createPrimitiveComponent().getProvided().add(port);
		SAMMInterfacePortProxy proxy = named(AM.createSAMMInterfacePortProxy(), name);
		proxy.setInterfaceport(port);
		InterfacePortSelectionContainer container = SC.createInterfacePortSelectionContainer();
		container.setInterfaceport(proxy);
		// This parent link is what places the port under the component in the derivation tree.
		container.setParent(parent);
		return container;
	}

	/** The children of parent of the given kind, in the order they were created. */
	static <T extends Control> List<T> children(Control parent, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		// Only direct children, unlike EditorFixture.all, which descends. The cast fails for a
		// parent that is not a Composite.
		for (Control child : ((Composite) parent).getChildren()) {
			if (kind.isInstance(child)) {
				found.add(kind.cast(child));
			}
		}
		return found;
	}

	/** Picks the entry text in the combo and tells its listeners, as a user's pick does. */
	static void choose(Combo combo, String text) {
		// An unknown text gives index -1, which Combo.select ignores; listeners are told anyway.
		combo.select(combo.indexOf(text));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Ticks the checkbox and tells its listeners. */
	static void check(Button checkbox) {
		// Always sets true; the tests uncheck by hand.
		checkbox.setSelection(true);
		checkbox.notifyListeners(SWT.Selection, new Event());
	}
}
