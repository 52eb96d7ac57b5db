package de.elronia.kamp.service.architecturemodel;

import de.elronia.kamp.service.architecturemodel.impl.SAMMArchitectureModelProvider;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.swt.widgets.Shell;

/**
 * This Abstract Factory creates an implementation of the IArchitectureModelProvider.
 * It hides from the user which concrete implementation is used.
 */
public class ArchitectureModelProviderFactory {
    
    /**
     * This method creates an IArchitectureModelProvider, which can be used to get information for a list of AbstractArchitectureModels, AbstractComponents, TransportInterfaces, AbstractDatatypes,
     * AbstractInterfacePorts and AbstractOperations
     * 
     * @return IArchitectureModelProvider 
     */
    public static IArchitectureModelProvider createArchitectureModelProvider(ResourceSet resourceSet, MaintainabilityAnalysisModel analysisModel, Shell shell) {
        // Every call builds a new SAMMArchitectureModelProvider with the arguments passed through
        // unchanged. Nothing is cached, and callers only see the interface type.
        IArchitectureModelProvider architectureModelProvider = new SAMMArchitectureModelProvider(resourceSet, analysisModel, shell);
        return architectureModelProvider;
    }

}
