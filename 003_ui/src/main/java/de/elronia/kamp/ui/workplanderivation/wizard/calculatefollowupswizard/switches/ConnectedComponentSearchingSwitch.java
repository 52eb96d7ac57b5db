/*
 * Collects the component types that a connector of one composite structure links to a given
 * component. For each connector the first and the last endpoint are tried in turn. An endpoint
 * matches when its port is not required and its component is the given one; the switch then
 * dispatches the other endpoint, and that endpoint's component is appended to the list. All state
 * lives in fields, so the list keeps growing over repeated doSwitch calls on the same instance.
 */
package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.switches;

import eu.mirinor.samm.staticstructure.ComponentEndpoint;
import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.CompositeStructure;
import eu.mirinor.samm.staticstructure.Connector;
import eu.mirinor.samm.staticstructure.EndPoint;
import eu.mirinor.samm.staticstructure.SubcomponentEndpoint;
import eu.mirinor.samm.staticstructure.util.StaticstructureSwitch;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Switch used to find all components connected to component->consideredComponent
 * operation of switch is called like this:
 * ConnectedComponentSearchingSwitch searchingSwitch = new ConnectedComponentSearchingSwitch(componentType);
 * searchingSwitch.doSwitch(compositeStructure);
 * 
 *
 */
public class ConnectedComponentSearchingSwitch extends StaticstructureSwitch<Object> {

	private static final Logger logger = Logger.getLogger(ConnectedComponentSearchingSwitch.class);
	private List<ComponentType> connectedComponentsList = new LinkedList<ComponentType>();
	private boolean foundConsideredComponent = false;
	private ComponentType consideredComponent;
	private boolean isFirstEndpoint = false;
	private EndPoint firstEndPoint = null;
	private EndPoint secondEndPoint = null;
	
	
	public ConnectedComponentSearchingSwitch (ComponentType consideredComponent){
		this.consideredComponent=consideredComponent;
	}
	
	@Override
	public Object caseCompositeStructure(CompositeStructure compositeStructure) {
        for (Connector connector: compositeStructure.getConnector()) {
			foundConsideredComponent = false;
        	int index = 0;
        	// Index 0 becomes the first endpoint and every later one overwrites the second, so
        	// with three endpoints the third one is used.
        	for (EndPoint endPoint: connector.getEndpoints()) {
        		if (index==0) {
        			firstEndPoint = endPoint;
        		} else {
        			secondEndPoint = endPoint;
        		}
        		index++;
        	}
        	isFirstEndpoint = true;
        	doSwitch(firstEndPoint);
        	// Example: endpoints X then Y, with Y matching; X yields nothing, so Y is tried and
        	// matches, and X, its complement, is added.
        	if (!foundConsideredComponent) {
        		isFirstEndpoint = false;
        		doSwitch(secondEndPoint);
        	}
        }
		return compositeStructure;
	}
	
	@Override
	public Object caseComponentEndpoint(ComponentEndpoint componentEndpoint) {
		if (!foundConsideredComponent) {
			// Components are compared by identity, and only a providing port, not a required one,
			// counts as the considered component's side.
			if (!componentEndpoint.getPort().isRequired() 
					&& (componentEndpoint.getPort().getProvidingComponentType() == consideredComponent)) {
				foundConsideredComponent = true;
				doSwitch(getComplementaryEndpoint());
			}
		} else{
			// Reached through the dispatch on the complementary endpoint while the flag is set; a
			// component linked by several connectors is added once per connector.
			connectedComponentsList.add(componentEndpoint.getPort().getProvidingComponentType());
		}
		return componentEndpoint;				
	}
	
	@Override
	public Object caseSubcomponentEndpoint(SubcomponentEndpoint subcomponentEndpoint) {
		if (!foundConsideredComponent) {
			if (!subcomponentEndpoint.getPort().isRequired()
					&& subcomponentEndpoint.getSubcomponent().getRealizedBy() == consideredComponent) {
				foundConsideredComponent = true;
				doSwitch(getComplementaryEndpoint());
			}
		} else {
			connectedComponentsList.add(subcomponentEndpoint.getSubcomponent().getRealizedBy());
		}
		return subcomponentEndpoint;	
	}
	
	// Getters 
	
	public List<ComponentType> getConnectedComponentsList() {		
		return connectedComponentsList;
	}

	private EndPoint getComplementaryEndpoint() {
		if (isFirstEndpoint){
			return secondEndPoint;
		} else {
			return firstEndPoint;
		}
	}
}
