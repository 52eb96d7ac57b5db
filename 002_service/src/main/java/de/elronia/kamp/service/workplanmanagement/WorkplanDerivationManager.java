/*
 * Tracks which selection containers of one shared CompositeTaskDerivationContainer are shown,
 * selected or matched to a model element, by changing that container's lists in place. The add and
 * remove methods edit the "last shown" lists and skip containers already present or already
 * absent. The getSelected methods copy the selected entries into new lists. The getContainerFor
 * methods search a list for the entry whose model element has the same id as the argument, and
 * getContainerForTask chooses which of those searches to run from the runtime type of a workplan
 * activity.
 */
package de.elronia.kamp.service.workplanmanagement;

import de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeDataTypeActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceDefinitionActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeOperationImplementationActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.RemoveComponentActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.RemoveInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.RemoveOperationImplementationActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementComponentActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementOperationActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementProvidedInterfaceportActivity;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractComponent;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractDatatype;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterface;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterfacePort;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractOperationImplementation;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationImplementationSelectionContainer;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The WorkplanDerivationManager manages a CompositeTaskDerivationContainer.
 *
 */

public class WorkplanDerivationManager {

	private static final Logger logger = Logger.getLogger(WorkplanDerivationManager.class);

	/**
	 * Every method reads or changes the lists held by this container, so its changes are visible
	 * to any other code that holds the same container instance.
	 */
	private CompositeTaskDerivationContainer workplanContainer;

	/**
	 * The reference is stored without a null check, so a null container only fails later, with a
	 * NullPointerException on the first method call.
	 */
	public WorkplanDerivationManager(CompositeTaskDerivationContainer workplanContainer) {
		this.workplanContainer = workplanContainer;
	}

	/**
	 * The contains check keeps each container in the list at most once, judged by equals: calling
	 * this twice with the same container leaves a single entry.
	 */
	public void addShowedComponent(ComponentSelectionContainer component) {
		if (!workplanContainer.getLastShownComponentContainers().contains(component)) {
			workplanContainer.getLastShownComponentContainers().add(component);
		}
	}

	/**
	 * Removing a container that is not in the list does nothing; the contains guard makes the call
	 * a no-op instead of relying on remove's return value.
	 */
	public void removeShowedComponent(ComponentSelectionContainer component) {
		if (workplanContainer.getLastShownComponentContainers().contains(component)) {
			workplanContainer.getLastShownComponentContainers().remove(component);
		}
	}

	/**
	 * Follows the same rule as the component methods above: no duplicate entries, checked by
	 * equals before adding.
	 */
	public void addShowedInterfacePort(InterfacePortSelectionContainer interfaceContainer) {
		if (!workplanContainer.getLastShownInterfaceportContainers().contains(interfaceContainer)) {
			workplanContainer.getLastShownInterfaceportContainers().add(interfaceContainer);
		}
	}

	public void removeShowedInterfacePort(InterfacePortSelectionContainer interfaceContainer) {
		if (workplanContainer.getLastShownInterfaceportContainers().contains(interfaceContainer)) {
			workplanContainer.getLastShownInterfaceportContainers().remove(interfaceContainer);
		}
	}

	/**
	 * Interface containers follow the same no-duplicate rule, in the list of last shown
	 * interfaces.
	 */
	public void addShowedInterface(InterfaceSelectionContainer iface) {
		if (!workplanContainer.getLastShownInterfaceContainers().contains(iface)) {
			workplanContainer.getLastShownInterfaceContainers().add(iface);
		}
	}

	public void removeShowedInterface(InterfaceSelectionContainer iface) {
		if (workplanContainer.getLastShownInterfaceContainers().contains(iface)) {
			workplanContainer.getLastShownInterfaceContainers().remove(iface);
		}
	}

	/**
	 * Data type containers follow the same no-duplicate rule; removeShowedDatatype below is
	 * likewise a no-op for absent entries.
	 */
	public void addShowedDatatype(DataTypeSelectionContainer datatypeContainer) {
		if (!workplanContainer.getLastShownDataTypeSelectionContainers().contains(datatypeContainer)) {
			workplanContainer.getLastShownDataTypeSelectionContainers().add(datatypeContainer);
		}
	}

	public void removeShowedDatatype(DataTypeSelectionContainer datatypeContainer) {
		if (workplanContainer.getLastShownDataTypeSelectionContainers().contains(datatypeContainer)) {
			workplanContainer.getLastShownDataTypeSelectionContainers().remove(datatypeContainer);
		}
	}

	/**
	 * Builds a new list in the same order as the workplan's component containers, keeping only
	 * those whose isSelected is true; if none are selected it returns an empty list, never null.
	 * Adding to or removing from the result does not change the workplan, but the elements are the
	 * same container objects.
	 */
	public List<ComponentSelectionContainer> getSelectedComponents() {
		List<ComponentSelectionContainer> result = new LinkedList<ComponentSelectionContainer>();

		for (ComponentSelectionContainer componentSelectionContainer : workplanContainer.getComponentContainers()) {
			if (componentSelectionContainer.isSelected()) {
				result.add(componentSelectionContainer);
			}
		}

		return result;
	}

	/**
	 * Filters the interface port containers into a fresh list, in the same way as
	 * getSelectedComponents.
	 */
	public List<InterfacePortSelectionContainer> getSelectedInterfacePorts() {
		List<InterfacePortSelectionContainer> selectedInterfaces = new LinkedList<InterfacePortSelectionContainer>();

		for (InterfacePortSelectionContainer interfacePortSelectionContainer : workplanContainer
				.getInterfacePortSelectionContainer()) {
			if (interfacePortSelectionContainer.isSelected()) {
				selectedInterfaces.add(interfacePortSelectionContainer);
			}
		}
		return selectedInterfaces;
	}

	/**
	 * Filters the interface containers into a fresh list in the same way; returns an empty list
	 * when nothing is selected.
	 */
	public List<InterfaceSelectionContainer> getSelectedInterfaces() {
		List<InterfaceSelectionContainer> selectedInterfaces = new LinkedList<InterfaceSelectionContainer>();

		for (InterfaceSelectionContainer interfaceSelectionContainer : workplanContainer
				.getInterfaceSelectionContainers()) {
			if (interfaceSelectionContainer.isSelected()) {
				selectedInterfaces.add(interfaceSelectionContainer);
			}
		}
		return selectedInterfaces;
	}

	/**
	 * Filters the data type containers into a fresh list in the same way.
	 */
	public List<DataTypeSelectionContainer> getSelectedDatatypes() {
		List<DataTypeSelectionContainer> selectedDataTypes = new LinkedList<DataTypeSelectionContainer>();

		for (DataTypeSelectionContainer dataTypesSelectionContainer : workplanContainer
				.getDataTypeSelectionContainers()) {
			if (dataTypesSelectionContainer.isSelected()) {
				selectedDataTypes.add(dataTypesSelectionContainer);
			}
		}
		return selectedDataTypes;
	}


	/**
	 * A linear search by id equality, not object identity, so a different instance of the same
	 * port still matches; the first match wins and null means no container has that id. The
	 * container's id is the receiver of equals here, so a container with a null port or null id
	 * throws a NullPointerException.
	 */
	public InterfacePortSelectionContainer getContainerForInterfacePort(AbstractInterfacePort interfacePort) {
		for (InterfacePortSelectionContainer container : workplanContainer
				.getInterfacePortSelectionContainer()) {
			if (container.getInterfaceport().getId().equals(interfacePort.getId())) {
				return container;
			}
		}
		return null;
	}
	
	/**
	 * Matches operation implementation containers by id in the same way, returning the first hit
	 * or null.
	 */
	public OperationImplementationSelectionContainer getContainerForOperation(AbstractOperationImplementation operation) {
		for (OperationImplementationSelectionContainer container : workplanContainer.getOperationImplementationSelectionContainer()) {
			if (container.getOperation().getId().equals(operation.getId())) {
				return container;
			}
		}
		
		return null;
	}

	/**
	 * Matches interface containers by id in the same way; null is returned when no referenced
	 * interface has the id.
	 */
	public InterfaceSelectionContainer getContainerForInterface(AbstractInterface iface) {
		for (InterfaceSelectionContainer container : workplanContainer.getInterfaceSelectionContainers()) {
			if (container.getReferencedInterface().getId().equals(iface.getId())) {
				return container;
			}
		}
		return null;
	}

	/**
	 * Clears all five last-shown lists, including the operation list, which has no add or remove
	 * method in this class.
	 */
	public void resetLastSelectedLists() {
		workplanContainer.getLastShownDataTypeSelectionContainers().clear();
		workplanContainer.getLastShownInterfaceContainers().clear();
		workplanContainer.getLastShownInterfaceportContainers().clear();
		workplanContainer.getLastShownComponentContainers().clear();
		workplanContainer.getLastShownOperationSelectionContainer().clear();
	}

	/**
	 * Here the argument's id is the receiver of equals, so a component argument with a null id
	 * throws a NullPointerException even when the list is empty.
	 */
	public ComponentSelectionContainer getContainerForComponentType(AbstractComponent type) {
		for (ComponentSelectionContainer container : workplanContainer.getComponentContainers()) {
			if (type.getId().equals(container.getComponenttype().getId())) {
				return container;
			}
		}

		return null;
	}
	
	/**
	 * Uses the same argument-first id comparison as the component lookup, with the same null-id
	 * rule.
	 */
	public DataTypeSelectionContainer getContainerForDatatype(AbstractDatatype type) {
		for (DataTypeSelectionContainer container : workplanContainer.getDataTypeSelectionContainers()) {
			if (type.getId().equals(container.getType().getId())) {
				return container;
			}
		}

		return null;
	}

	/**
	 * Picks a lookup from the activity's runtime type: for example, a RemoveInterfaceportActivity
	 * passes its interfaceport to getContainerForInterfacePort and returns that container or null.
	 * A null activity fails every instanceof test.
	 */
	public AbstractContainer getContainerForTask(Activity activity) {
		if (activity instanceof ImplementComponentActivity) {
			return this.getContainerForComponentType(((ImplementComponentActivity) activity).getComponent());
		} else if (activity instanceof ChangeComponentImplementationActivity) {
			return this.getContainerForComponentType(((ChangeComponentImplementationActivity) activity).getComponent());
		} else if (activity instanceof RemoveComponentActivity) {
			return this.getContainerForComponentType(((RemoveComponentActivity) activity).getComponent());
		} else if (activity instanceof ChangeInterfaceDefinitionActivity) {
			return this.getContainerForInterface(((ChangeInterfaceDefinitionActivity) activity).getAinterface());
		} else if (activity instanceof ChangeDataTypeActivity)  {
			return this.getContainerForDatatype(((ChangeDataTypeActivity) activity).getDatatype());
		} else if (activity instanceof ImplementProvidedInterfaceportActivity) {
			return this.getContainerForInterfacePort(((ImplementProvidedInterfaceportActivity) activity).getInterfaceport());
		} else if (activity instanceof ChangeInterfaceportActivity) {
			return this.getContainerForInterfacePort(((ChangeInterfaceportActivity) activity).getInterfaceport());
		} else if (activity instanceof RemoveInterfaceportActivity) {
			return this.getContainerForInterfacePort(((RemoveInterfaceportActivity) activity).getInterfaceport());
		} else if (activity instanceof ImplementOperationActivity) {
			return this.getContainerForOperation(((ImplementOperationActivity) activity).getOperation());
		} else if (activity instanceof  ChangeOperationImplementationActivity) {
			return this.getContainerForOperation(((ChangeOperationImplementationActivity) activity).getOperation());
		} else if (activity instanceof RemoveOperationImplementationActivity) {
			return this.getContainerForOperation(((RemoveOperationImplementationActivity) activity).getOperation());
		}
		
		// Reached for a null activity or any activity type not listed above; callers also get null
		// when the chosen lookup finds no matching id.
		return null;
	}
}
