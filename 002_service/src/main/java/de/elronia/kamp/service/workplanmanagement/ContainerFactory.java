package de.elronia.kamp.service.workplanmanagement;

import de.elronia.kamp.derivation.IArchitectureModelResolver;
import de.elronia.kamp.derivation.IContainerFactory;
import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.architecturemodel.impl.TransportInterfaceInformationContainer;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractComponent;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractDatatype;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterfacePort;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractOperation;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractOperationImplementation;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationImplementationSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.SelectioncontainerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Builds the derivation container of a composite task from the architecture model provider: a
 * container for every component (with its interface port and operation containers), interface
 * (with its ports as follow-ups) and datatype (with the interfaces using it) of the analysis
 * instance's source and target architecture models. Every container is unselected.
 */
public class ContainerFactory implements IContainerFactory {

	private static final Logger logger = Logger.getLogger(ContainerFactory.class);

	private SelectioncontainerFactory factory = SelectioncontainerFactory.eINSTANCE;

	/**
	 * @param selectedModels the architecture model provider, which resolves the model elements too
	 * @param analysisInstance the instance whose alternatives' models are used
	 * @param parentCompositeTask the composite task that becomes the container's activity
	 */
	@Override
	public CompositeTaskDerivationContainer createContainer(IArchitectureModelResolver selectedModels,
			EffortAnalysisInstance analysisInstance, CompositeTask parentCompositeTask) {
		IArchitectureModelProvider provider = (IArchitectureModelProvider) selectedModels;
		CompositeTaskDerivationContainer root = factory.createCompositeTaskDerivationContainer();
		root.setActivity(parentCompositeTask);
		Set<AbstractArchitectureModel> models = new LinkedHashSet<AbstractArchitectureModel>();
		for (ArchitecturalAlternative alternative : new ArchitecturalAlternative[] {
				analysisInstance.getArchitecturalalternative(), analysisInstance.getTargetArchitecturalAlternative() }) {
			if (alternative != null && alternative.getArchitecturemodel() != null) {
				models.add(alternative.getArchitecturemodel());
			}
		}
		Map<AbstractInterfacePort, InterfacePortSelectionContainer> portContainers = new HashMap<AbstractInterfacePort, InterfacePortSelectionContainer>();
		for (AbstractArchitectureModel model : models) {
			for (AbstractComponent component : provider.getComponents(model)) {
				ComponentSelectionContainer componentContainer = factory.createComponentSelectionContainer();
				componentContainer.setComponenttype(component);
				List<AbstractInterfacePort> ports = new ArrayList<AbstractInterfacePort>(provider.getProvidedInterfacePorts(component));
				ports.addAll(provider.getRequiredInterfacePorts(component));
				for (AbstractInterfacePort port : ports) {
					InterfacePortSelectionContainer portContainer = factory.createInterfacePortSelectionContainer();
					portContainer.setInterfaceport(port);
					for (AbstractOperation operation : provider.getOperations(port)) {
						OperationImplementationSelectionContainer operationContainer = factory.createOperationImplementationSelectionContainer();
						operationContainer.setOperation((AbstractOperationImplementation) operation);
						root.getOperationImplementationSelectionContainer().add(operationContainer);
						portContainer.getRefinements().add(operationContainer);
					}
					root.getInterfacePortSelectionContainer().add(portContainer);
					componentContainer.getRefinements().add(portContainer);
					portContainers.put(port, portContainer);
				}
				root.getComponentContainers().add(componentContainer);
				root.getTopLevelActivityContainer().add(componentContainer);
			}
			List<InterfaceSelectionContainer> interfaceContainers = new ArrayList<InterfaceSelectionContainer>();
			for (TransportInterfaceInformationContainer iface : provider.getInterfaces(model)) {
				InterfaceSelectionContainer interfaceContainer = factory.createInterfaceSelectionContainer();
				interfaceContainer.setReferencedInterface(iface.getIface());
				for (AbstractInterfacePort port : iface.getInterfacePorts()) {
					interfaceContainer.getFollowups().add(portContainers.get(port));
				}
				interfaceContainers.add(interfaceContainer);
				root.getInterfaceSelectionContainers().add(interfaceContainer);
				root.getTopLevelActivityContainer().add(interfaceContainer);
			}
			for (AbstractDatatype datatype : provider.getDatatypes(model)) {
				DataTypeSelectionContainer datatypeContainer = factory.createDataTypeSelectionContainer();
				datatypeContainer.setType(datatype);
				for (InterfaceSelectionContainer interfaceContainer : interfaceContainers) {
					if (provider.getDataTypesOfInterface(interfaceContainer.getReferencedInterface()).contains(datatype)) {
						datatypeContainer.getCompleteInterfaceSelectionContainers().add(interfaceContainer);
					}
				}
				root.getDataTypeSelectionContainers().add(datatypeContainer);
				root.getTopLevelActivityContainer().add(datatypeContainer);
			}
		}
		return root;
	}
}
