/*
 * Turns the user's selections in a workplan's derivation containers into a tree of tasks and
 * activities. fillTasklistOfWorkplan clears the workplan, adds a fresh root task, hangs each
 * derivation container's composite task under it and builds a component, interface or data-type
 * activity for every selected top-level container. Those builders descend into selected
 * interface-port and operation containers, pick the activity kind from each container's basic
 * activity, and link children to parents as refinements or followups. Component, interface,
 * data-type and port activities are stored back on their containers, so a rebuild reuses them
 * instead of creating new ones.
 */
package de.elronia.kamp.service.workplanmanagement;

import de.elronia.kamp.derivation.IWorkplanBuilderResolver;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.maintainabilitymodel.activity.adaptation.AdaptationFactory;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivityRefinement;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeDataTypeActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceDefinitionActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceDefinitionActivityFollowup;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceportActivityRefinement;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementComponentActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementComponentActivityRefinement;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementProvidedInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementProvidedInterfaceportActivityRefinement;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementationFactory;
import de.elronia.maintainabilitymodel.activity.repository.ComponentActivity;
import de.elronia.maintainabilitymodel.activity.repository.InterfacePortActivity;
import de.elronia.maintainabilitymodel.activity.repository.OperationActivity;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.Task;
import de.elronia.maintainabilitymodel.workplan.TaskRationale;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.WorkplanFactory;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationSelectionContainer;

import java.util.List;

import org.apache.log4j.Logger;

public class WorkPlanBuilder implements IWorkplanBuilderResolver {
	
	private static final Logger logger = Logger.getLogger(WorkPlanBuilder.class);
	
	/**
	 * Root of the tree made by the latest fillTasklistOfWorkplan call; it is replaced on every
	 * call and read only while that call runs.
	 */
	private CompositeTask rootCompositeTask;
	private IMainEditor mainEditor;

	public WorkPlanBuilder(IMainEditor mainEditor) {
		this.mainEditor = mainEditor;
	}

	/**
	 * Rebuilds the workplan's task tree from the selections in its derivation containers (the given
	 * container is one of them), each composite task from its own. Earlier tasks are discarded first.
	 */
	public void fillTasklistOfWorkplan(CompositeTaskDerivationContainer workplanContainer, Workplan workplan) {
		workplan.getTasks().clear();

		// set root CompositeTask for workplan to be connected with all selected Tasks
		if (workplan.getTasks().isEmpty()) {
			// The task list was cleared just above, so this branch runs on every call and a new
			// root replaces the previous one.
			rootCompositeTask = WorkplanFactory.eINSTANCE.createCompositeTask();

			// set Name for workplan root task
			rootCompositeTask.setName("Workplan");

			// set rationale
			TaskRationale rationale = WorkplanFactory.eINSTANCE.createTaskRationale();
			rationale.setDescription("");
			rationale.setKeyword("Complete Workplan");
			rootCompositeTask.setTaskrationale(rationale);

			// add root CompositeTask to workplan
			workplan.getTasks().add(rootCompositeTask);
		}

		// Every composite task in the workplan gets the activities built from the top-level
		// containers of its own derivation container. Containers cache their activity, so later
		// builds return the same objects.
		for (CompositeTaskDerivationContainer compositeTaskContainer : workplan.getCompositetaskderivationcontainer()) {
			// The derivation container must already carry a CompositeTask as its activity; that
			// task is reused as is and only hung under the new root here.
			CompositeTask compositeTask = (CompositeTask) compositeTaskContainer.getActivity();
			rootCompositeTask.getSubtasks().add(compositeTask);
			for (AbstractContainer topLevelActivityContainer : compositeTaskContainer.getTopLevelActivityContainer()) {
				if (topLevelActivityContainer.isSelected()) {
					// The three type checks are separate ifs, and any other kind of selected
					// top-level container yields no task. An unselected container is skipped
					// together with everything nested in it.
					if (topLevelActivityContainer instanceof ComponentSelectionContainer)
						compositeTask.getSubtasks().add(buildActivityForComponent((ComponentSelectionContainer) topLevelActivityContainer));
					
					if (topLevelActivityContainer instanceof InterfaceSelectionContainer)
						compositeTask.getSubtasks().add(buildActivityForInterface((InterfaceSelectionContainer) topLevelActivityContainer));
					
					if (topLevelActivityContainer instanceof DataTypeSelectionContainer)
						compositeTask.getSubtasks().add(buildActivityForDatatype((DataTypeSelectionContainer) topLevelActivityContainer));
				}
			}
		}
	}

	private Task buildActivityForComponent(ComponentSelectionContainer componentContainer) {
		ComponentActivity activity = (ComponentActivity) componentContainer.getActivity();

		// An activity from an earlier build is reused; only its port refinements are walked again,
		// and ports whose containers already hold an activity only have their signature-change
		// flag updated.
		if (componentContainer.getActivity() != null)
			addRefinementToComponentOrInterfaceActivity(activity, componentContainer.getRefinements());
		else {
			// ADD maps to an implement-component activity, CHANGE to a change-implementation
			// activity and REMOVE to a remove activity.
			switch (componentContainer.getBasicActivity()) {
				case ADD:
					activity = ImplementationFactory.eINSTANCE.createImplementComponentActivity();
					break;
				
				case CHANGE:
					activity = AdaptationFactory.eINSTANCE.createChangeComponentImplementationActivity();
					break;
					
				case REMOVE:
					activity = AdaptationFactory.eINSTANCE.createRemoveComponentActivity();
					break;
					
				default:
					break;
			}
			componentContainer.setActivity(activity);

			activity.setComponent(componentContainer.getComponenttype());
			// The name joins the basic activity's string form, the word Component and the
			// component's name with single spaces, e.g. a component named Cart yields a name
			// ending in " Component Cart".
			setNameOfActivity(activity,componentContainer.getBasicActivity(),"Component",componentContainer.getComponenttype());

			// A removed component gets no port refinements; only added or changed components have
			// their selected port containers turned into activities.
			if (!componentContainer.getRefinements().isEmpty() && componentContainer.getBasicActivity() != BasicActivity.REMOVE) 
				addRefinementToComponentOrInterfaceActivity(activity,componentContainer.getRefinements());
		}

		return activity;
	}

	/**
	 * Interfaces only ever get a change activity; the container's basic activity is not consulted.
	 * The same activity comes back whether the interface was selected at top level or reached
	 * through a data type.
	 */
	private ChangeInterfaceDefinitionActivity buildActivityForInterface(InterfaceSelectionContainer ifaceContainer) {
		ChangeInterfaceDefinitionActivity activity;

		if (ifaceContainer.getActivity() != null)
			activity = (ChangeInterfaceDefinitionActivity) ifaceContainer.getActivity();
		
		else {
			activity = AdaptationFactory.eINSTANCE.createChangeInterfaceDefinitionActivity();
			activity.setAinterface(ifaceContainer.getReferencedInterface());
			ifaceContainer.setActivity(activity);
			setNameOfActivity(activity, BasicActivity.CHANGE, "InterfaceDefinition", ifaceContainer.getReferencedInterface());
		}

		List<InterfacePortSelectionContainer> portFollowups = ifaceContainer.getFollowups();
		// Port followups go through the routine used for component refinements, where the new port
		// activity is linked to this interface activity as a followup only when its type is a
		// followup type.
		if (!portFollowups.isEmpty())
			addRefinementToComponentOrInterfaceActivity(activity, portFollowups);

		return activity;
	}

	private void setNameOfActivity(Activity activity, BasicActivity basicactivity, String type,AbstractModelElement modelelement) {
		activity.setName(basicactivity + " " + type + " " + modelelement.getName());
	}

	private Task buildActivityForDatatype(DataTypeSelectionContainer datatypeContainer) {
		ChangeDataTypeActivity activity;
		// Reuses the stored data-type activity or creates, stores and names a new change activity
		// for the type.
		if (datatypeContainer.getActivity() != null) 
			activity = (ChangeDataTypeActivity) datatypeContainer.getActivity();
		
		else {
			activity = AdaptationFactory.eINSTANCE.createChangeDataTypeActivity();
			activity.setDatatype(datatypeContainer.getType());
			datatypeContainer.setActivity(activity);
			setNameOfActivity(activity,BasicActivity.CHANGE,"DataType",datatypeContainer.getType());
		}
		
		// Every selected interface affected by the data type contributes its interface activity as
		// a followup; this runs on each call, including when the data-type activity was reused.
		for (InterfaceSelectionContainer ifaceContainer : datatypeContainer.getCompleteInterfaceSelectionContainers()) {
			if (ifaceContainer.isSelected()) {
				ChangeInterfaceDefinitionActivity activityContainer = buildActivityForInterface(ifaceContainer);
				activity.getFollowups().add(activityContainer);
			}
		}
		return activity;
	}

	/**
	 * For each selected port container, the activity is created only on the first visit, then
	 * linked to the parent, named and given operation refinements; later visits reuse the stored
	 * activity without relinking or rebuilding operations.
	 */
	private void addRefinementToComponentOrInterfaceActivity(Activity activity, List<InterfacePortSelectionContainer> interfacesPortSelectionContainer) {
		for (InterfacePortSelectionContainer interfacePortContainer : interfacesPortSelectionContainer) {
			if (interfacePortContainer.isSelected()) {
				InterfacePortActivity interfacePortActivity = (InterfacePortActivity) interfacePortContainer.getActivity();
				if (interfacePortContainer.getActivity() != null){
					if (interfacePortContainer.getActivity() instanceof InterfacePortActivity) 
						interfacePortActivity = (InterfacePortActivity) interfacePortContainer.getActivity();
				} else {
					// ADD maps to implementing a provided port, CHANGE to changing the port and
					// REMOVE to removing it.
					switch (interfacePortContainer.getBasicActivity()) {
						case ADD:
							interfacePortActivity = ImplementationFactory.eINSTANCE.createImplementProvidedInterfaceportActivity();
							break;

						case CHANGE:
							interfacePortActivity = AdaptationFactory.eINSTANCE.createChangeInterfaceportActivity();
							break;

						case REMOVE:
							interfacePortActivity = AdaptationFactory.eINSTANCE.createRemoveInterfaceportActivity();
							break;

						default:
							break;
					}
					interfacePortActivity.setInterfaceport(interfacePortContainer.getInterfaceport());
					interfacePortContainer.setActivity(interfacePortActivity);
					// How the port activity is attached depends on the parent's type, as decided
					// in setRefinementToComponentActivity.
					setRefinementToComponentActivity(activity, interfacePortActivity);
					setNameOfActivity(interfacePortActivity,interfacePortContainer.getBasicActivity(),"InterfacePort",interfacePortContainer.getInterfaceport());
					List<OperationSelectionContainer> selected = interfacePortContainer.getRefinements();
					if (!selected.isEmpty())
						addInterfacePortRefinementToChangeActivity(interfacePortActivity, selected);
	
				}
				// Copied on every visit, new or reused; the flag is only ever set to true here,
				// never cleared.
				if (interfacePortContainer.isSignaturechange())
					interfacePortActivity.setSignaturechange(true);
			}
		}
	}

	/**
	 * The parent's type picks the link: change-implementation and implement-component parents take
	 * the child as a refinement, which requires the child to be of the matching refinement type,
	 * and an interface-definition parent takes it as a followup only if the child is a followup
	 * type. Any other combination logs a warning and leaves the child unlinked.
	 */
	private void setRefinementToComponentActivity(Activity activity, Activity refinement) {
		if (activity instanceof ChangeComponentImplementationActivity)
		{
			((ChangeComponentImplementationActivity) activity).getRefinements().add((ChangeComponentImplementationActivityRefinement) refinement);
		}
		else if ((activity instanceof ChangeInterfaceDefinitionActivity) && (refinement instanceof ChangeInterfaceDefinitionActivityFollowup))
			((ChangeInterfaceDefinitionActivity) activity).getFollowups().add((ChangeInterfaceDefinitionActivityFollowup) refinement);
		
		else if (activity instanceof ImplementComponentActivity)
		{
			((ImplementComponentActivity) activity).getRefinements().add((ImplementComponentActivityRefinement) refinement);
		}
		else
			logger.warn("A refinement could not be set.");
	}

	/**
	 * Creates a new operation activity for every selected operation container and stores it there;
	 * this runs only when the owning port activity was just created, so operations are never
	 * reused.
	 */
	private void addInterfacePortRefinementToChangeActivity(InterfacePortActivity interfacePortActivity, List<OperationSelectionContainer> operationList) {
		for (OperationSelectionContainer operationContainer : operationList) {			
			if (operationContainer.isSelected()) {
				OperationActivity operationActivity = null;
				// ADD maps to implementing the operation, CHANGE to changing its implementation
				// and REMOVE to removing it.
				switch (operationContainer.getBasicActivity()){
				case ADD:
					operationActivity = ImplementationFactory.eINSTANCE.createImplementOperationActivity();
					break;

				case CHANGE:
					operationActivity = AdaptationFactory.eINSTANCE.createChangeOperationImplementationActivity();
					break;

				case REMOVE:
					operationActivity = AdaptationFactory.eINSTANCE.createRemoveOperationImplementationActivity();
					break;

				default:
					break;
				}
				if (operationContainer.isSignaturechange())
					operationActivity.setSignaturechange(true);
				
				// The operation gets its model element and name before it is linked, so the parent
				// sees a fully set up refinement.
				operationActivity.setOperation(operationContainer.getOperation());
				setNameOfActivity(operationActivity,operationContainer.getBasicActivity(),"Operation",operationContainer.getOperation());
				setRefinementToInterfacePort(interfacePortActivity, operationActivity);
				operationContainer.setActivity(operationActivity);
			}
		}
	}

	private void setRefinementToInterfacePort(InterfacePortActivity interfacePortActivity, OperationActivity refinement) {
		// Only implement-provided and change port activities take operation refinements; under any
		// other port activity type the operation activity stays unlinked, though still stored on
		// its container.
		if (interfacePortActivity instanceof ImplementProvidedInterfaceportActivity)
			((ImplementProvidedInterfaceportActivity) interfacePortActivity).getRefinements().add((ImplementProvidedInterfaceportActivityRefinement) refinement);
		if (interfacePortActivity instanceof ChangeInterfaceportActivity)
			((ChangeInterfaceportActivity) interfacePortActivity).getRefinements().add((ChangeInterfaceportActivityRefinement) refinement);

	}

	public void showWorkplanChanges(EffortAnalysisInstance instance) {
		// Builds nothing; it only passes the analysis instance on to the main editor's
		// notification method.
		mainEditor.notifyAnalysisInstanceAdapter(instance);
	}
	
}
