/*
 * Collects the component types reachable from a starting model element into a caller-owned list,
 * which is mutated in place. Composite components are added before their subcomponent instances
 * are visited, so nested components join the list depth-first, and the contains check keeps each
 * one listed once.
 */
package de.elronia.kamp.service.architecturemodel.impl;

import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.CompositeComponent;
import eu.mirinor.samm.staticstructure.PrimitiveComponent;
import eu.mirinor.samm.staticstructure.SubcomponentInstance;
import eu.mirinor.samm.staticstructure.util.StaticstructureSwitch;

import java.util.List;

import org.apache.log4j.Logger;

public class GetComponentSwitch extends StaticstructureSwitch<ComponentType> {

	private static final Logger logger = Logger.getLogger(GetComponentSwitch.class);
	private List<ComponentType> componentList;
	
	public GetComponentSwitch(List<ComponentType> cList) {
		componentList = cList;
	}

	public ComponentType caseSubcomponentInstance(SubcomponentInstance object) {
		// The result of this visit is thrown away; the call is made only so that the realizing
		// component and its children are added to the list.
		doSwitch(object.getRealizedBy());
		return object.getRealizedBy();
	}
	
	public ComponentType casePrimitiveComponent(PrimitiveComponent object) {
		if (!(componentList.contains(object)))
			componentList.add(object);
		
		return object;
	}
		
	public ComponentType caseCompositeComponent(CompositeComponent object) {
		if (!(componentList.contains(object)))
			componentList.add(object);
		
		for (SubcomponentInstance subcomp : object.getSubcomponents()) {
			doSwitch(subcomp);
		}
		return object;
	}

}
