package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.switches;

import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;

import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.CompositeComponent;
import eu.mirinor.samm.staticstructure.CompositeStructure;
import eu.mirinor.samm.staticstructure.SubcomponentInstance;
import eu.mirinor.samm.staticstructure.util.StaticstructureSwitch;

import org.apache.log4j.Logger;

/**
 * Switch used to find the composite structure that holds a subcomponent realized by the component
 * of componentProxy. It is called on the component realizing a subcomponent of the current parent:
 * ParentSearchSwitch searchingSwitch = new ParentSearchSwitch(componentProxy);
 * searchingSwitch.setCurrentParent(compositeStructure);
 * searchingSwitch.doSwitch(subcomponentInstance.getRealizedBy());
 * Composite components are searched through their own subcomponents.
 */
public class ParentSearchSwitch extends StaticstructureSwitch<Object> {

	private static final Logger logger = Logger.getLogger(ParentSearchSwitch.class);

	private SAMMComponentProxy componentProxy;
	private CompositeStructure currentParent;
	private CompositeStructure foundParent;
	private boolean elementFound = false;

	/**
	 * @param componentProxy the proxy of the component whose parent is searched
	 */
	public ParentSearchSwitch(SAMMComponentProxy componentProxy) {
		this.componentProxy = componentProxy;
	}

	@Override
	public Object caseComponentType(ComponentType componentType) {
		// This compares identity, so only the very instance held by the proxy matches, not an
		// equal copy.
		if (componentType == componentProxy.getComponenttype()) {
			elementFound = true;
			// The parent recorded is whatever was set before this call; on the first call it is
			// the one given to setCurrentParent.
			foundParent = currentParent;
		}
		return componentType;
	}

	@Override
	public Object caseCompositeComponent(CompositeComponent compositeComponent) {
		// A composite is checked itself first, so a match on it records the parent it was reached
		// through, not the composite.
		caseComponentType(compositeComponent);
		for (SubcomponentInstance subcomponent : compositeComponent.getSubcomponents()) {
			// The search stops at the first match, so foundParent keeps the first hit and later
			// subcomponents are not visited.
			if (elementFound) {
				break;
			}
			// This is set again before every subcomponent because the recursive doSwitch
			// overwrites currentParent with nested composites.
			currentParent = compositeComponent;
			doSwitch(subcomponent.getRealizedBy());
		}
		return compositeComponent;
	}

	/**
	 * @param currentParent the composite structure whose subcomponent is searched next
	 */
	public void setCurrentParent(CompositeStructure currentParent) {
		this.currentParent = currentParent;
	}

	/**
	 * @return true once the component is found
	 */
	public boolean isElementFound() {
		return elementFound;
	}

	/**
	 * @return the composite structure holding the component, null if it is not found
	 */
	public CompositeStructure getFoundParent() {
		return foundParent;
	}
}
