/*
 * Maps a changed model entity to its proxy in the architecture model; DiffWorkplanBuilder skips
 * any entity for which this returns null.
 */
package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;

import eu.mirinor.samm.core.NamedEntity;

/**
 * Interface for resolving architecture model elements.
 * 
 */
public interface IArchitectureModelResolver {
    public AbstractModelElement getSAMMProxyElement(NamedEntity modelElement);   
}
