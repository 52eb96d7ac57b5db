package de.elronia.kamp.service.architecturemodel;

import de.elronia.kamp.service.architecturemodel.impl.TransportInterfaceInformationContainer;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractComponent;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractDatatype;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterface;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterfacePort;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractOperation;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.swt.widgets.Shell;

/**
 * IArchitectureModelProvider collects all available AbstractArchitectureModels that are connected to a MaintainabilityAnalysisModelProvider
 * The Provider can also return lists of AbstractComponent, TransportInterfaces, AbstractDatatypes, AbstractInterfacePort and AbstractOperations
 * with or without explicit reference to  the respective AbstractArchitectureModel. This is needed since the service can manage an arbitrary number of available ArchitectureModels
 */

public interface IArchitectureModelProvider {
    
    /**
     * This method loads all available AbstractArchitectureModels that are connected to an analysis model
     * 
     * @param resourceSet
     * @param shell
     * @return
     */
    public List<AbstractArchitectureModel> loadArchitectureModels(ResourceSet resourceSet, Shell shell);
    
    
    /**
     * This method returns all the AbstractArchitectureModels that are currently loaded to the provider
     * 
     * @return list of architecture models
     */
    public List<AbstractArchitectureModel> getArchitectureModels();
    
    
    /**
     * This method returns all components for a given architecture model
     * 
     * @param architectureModel
     * @return list of components
     */
    public List<AbstractComponent> getComponents(AbstractArchitectureModel architectureModel);
    
    
    /**
     * This method returns all interfaces in the container class TransportInterfaceInformationContainer for a given architecture model
     * 
     * @param architectureModel
     * @return list of component informations
     */
    public List<TransportInterfaceInformationContainer> getInterfaces(AbstractArchitectureModel architectureModel);
    
    
    /**
     * This method returns all datatypes for a given architecture model
     * 
     * @param architectureModel
     * @return list of datatypes(AbstractDatatype)
     */
    public List<AbstractDatatype> getDatatypes(AbstractArchitectureModel architectureModel);
    
    
    /**
     * This method returns all interface ports that provide a component
     * 
     * @param component
     * @return list of interfaceports
     */
    public List<AbstractInterfacePort> getProvidedInterfacePorts(AbstractComponent component);
    
    
    /**
     * This method returns all interface ports that a component requires
     * 
     * @param component
     * @return list of interfaceports
     */
    public List<AbstractInterfacePort> getRequiredInterfacePorts(AbstractComponent component);
    
    
    /**
     * This method returns all operations signatures that belong to a given interfaceport
     * 
     * @param interfacePort
     * @return list of AbstractOperations
     */
    public List<AbstractOperation> getOperations(AbstractInterfacePort interfacePort);
    
    /**
     * Returns all datatypes of an interface. This includes parameter types as well as return types.
     * @param abstractInterface
     *          the interface to get all datatypes for
     * @return all used datatypes
     */
    public List<AbstractDatatype> getDataTypesOfInterface(AbstractInterface abstractInterface);  

    /**
     * Sets the elements of the workplan derivation under way, each the one element of its id that has a selection
     * container: an element of either alternative of the analysis instance resolves to the one of its id.
     * @param elements the elements by id
     */
    public void setDerivationElements(Map<String, AbstractModelElement> elements);
}
