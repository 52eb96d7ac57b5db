package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.TaskRationale;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.WorkplanFactory;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import eu.mirinor.samm.core.NamedEntity;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.compare.diff.metamodel.DiffModel;
import org.eclipse.emf.ecore.EObject;

/**
 * Builds the Maintainability Analysis Model based on an EMF Diff input model
 * (org.eclipse.emf.compare.diff.metamodel.DiffModel) and external Resolvers.
 * 
 */
public class DiffWorkplanBuilder {

	private final static Logger logger = Logger.getLogger(DiffWorkplanBuilder.class);

	/**
	 * Diff model used as input of the workplan builder;
	 */
	private DiffModel diff;

	/**
	 * Reference to workplan of Maintainability Model.
	 */
	private Workplan workplan;

	/**
	 * Reference to architecture model of Maintainability Model.
	 */
	private IArchitectureModelResolver architectureModelResolver;

	/**
	 * Reference to EffortAnalysisInstance
	 */
	private EffortAnalysisInstance analysisInstance;

	/**
	 * Reference to rootTaskInWorkplan.
	 */
	private CompositeTask rootTaskInWorkplan;

	private CompositeTaskDerivationContainer compositeTaskDerivationContainer;

	/**
	 * Reference to workplanBuilderResolver.
	 */
	private IWorkplanBuilderResolver builderResolver;
	
	private DiffModelVisitor diffModelVisitor;
	
	private CorrespondingContainerFinderForSAMM containerFinder;

	/**
	 * Initializes the workplan builder.
	 * 
	 * @param diff
	 *            Diff model used as input of the workplan builder.
	 * @param analysisInstance
	 *            Analysis instance holding the workplan.
	 * @param architectureModelResolver
	 *            Resolves the architecture model elements of changed elements.
	 * @param containerFactory
	 *            Creates the root derivation container.
	 * @param builderResolver
	 *            Fills and displays the workplan.
	 */
	public DiffWorkplanBuilder(DiffModel diff, EffortAnalysisInstance analysisInstance,
			IArchitectureModelResolver architectureModelResolver,
			IContainerFactory containerFactory,
			IWorkplanBuilderResolver builderResolver) {
		// The order of the steps below matters. The workplan must exist before the root task is
		// added. The root task must exist before the factory receives it. The derivation container
		// must exist before the finder captures it.
		this.diff = diff;
		this.architectureModelResolver = architectureModelResolver;
		this.analysisInstance = analysisInstance;
		this.builderResolver = builderResolver;

		// Create new workplan if none exists.
		if (analysisInstance.getWorkplan() == null) {
			// An existing workplan is reused, so every builder appends one more root task and
			// derivation container to it.
			analysisInstance.setWorkplan(WorkplanFactory.eINSTANCE.createWorkplan());
		}
		workplan = analysisInstance.getWorkplan();

		addRootCompositeToWorkplan();
		createWorkplanDerivationContainer(architectureModelResolver, containerFactory);
		
		containerFinder = new CorrespondingContainerFinderForSAMM(getCompositeTaskDerivationContainer());
		diffModelVisitor = new DiffModelVisitor(this);
	}

	/**
	 * Adds the root CompositeTask into the workplan.
	 */
	private void addRootCompositeToWorkplan() {

		// create the root CompositeTask into workplan's task list
		rootTaskInWorkplan = WorkplanFactory.eINSTANCE.createCompositeTask();
		// Each build adds a root task with this same fixed name and keyword.
		rootTaskInWorkplan.setName("Composite Task");
		TaskRationale rationale = WorkplanFactory.eINSTANCE.createTaskRationale();
		rationale.setDescription("");
		rationale.setKeyword("Automatically derived composite task");
		rootTaskInWorkplan.setTaskrationale(rationale);
		workplan.getTasks().add(rootTaskInWorkplan);
	}

	/**
	 * Creates container for workplan derivation.
	 * 
	 * @param architectureModelProvider
	 *            Loaded models and other information needed for derivation.
	 */
	private void createWorkplanDerivationContainer(IArchitectureModelResolver architectureModelProvider,
			IContainerFactory containerFactory) {
		compositeTaskDerivationContainer =
				containerFactory.createContainer(architectureModelProvider, analysisInstance,
						rootTaskInWorkplan);
		// The new container is appended, then registered as a top-level activity container of the
		// first container in the list. On a workplan that had no container, that first container
		// is the new one itself.
		workplan.getCompositetaskderivationcontainer().add(compositeTaskDerivationContainer);
		// Adds Root Activity Container to workplanderivation.
		((CompositeTaskDerivationContainer) workplan.getCompositetaskderivationcontainer()
				.get(0)).getTopLevelActivityContainer().add(compositeTaskDerivationContainer);
	}

	/**
	 * Interprets the Diff model and selects the containers of the changed elements.
	 * 
	 */
	public void buildWorkplanFromDiffResult() {
		// iterates over all elements in DIFF
		TreeIterator<EObject> it = diff.eAllContents();
		// The walk covers every nested diff element. Kinds the visitor does not handle are only
		// logged by its default case.
		while (it.hasNext()) {
			EObject el = it.next();
			diffModelVisitor.doSwitch(el);			
		}
		
		// Fills the tasks list of workplan with all tasks which have been changed.
		builderResolver.fillTasklistOfWorkplan(getCompositeTaskDerivationContainer(), workplan);

		// Displays all changes which have been made to the workplan.
		builderResolver.showWorkplanChanges(analysisInstance);
	}

	/**
	 * Marks the container corresponding to a NamedEntity as selected
	 * 
	 * @param modelElement NamedEntity element deriving from a diff
	 */
	public void findAndSelectContainer(NamedEntity modelElement, BasicActivity basicActivity) {
		// find semantically equal element in original architecture model
		AbstractModelElement proxy =
				architectureModelResolver.getSAMMProxyElement(modelElement);
		
		// Elements without a proxy in the architecture model are skipped without any log line. A
		// proxy without a container only produces a warning.
		if (proxy != null)
		{
			// find the selection container corresponding to the element
			AbstractContainer container = containerFinder.doSwitch(proxy);
			if (container != null) {
				logger.info("Container selected: " + container.toString());
				// A later diff element hitting the same container overwrites the activity set
				// here, so the last matching change decides it.
				container.setSelected(true);
				container.setBasicActivity(basicActivity);
			}
			else {
				logger.warn("AbstractContainer for Modelelement: " + modelElement.getName() + " of Type " + modelElement.getClass().toString() + " not found.");
			}
		}
	}

	public IArchitectureModelResolver getArchitectureModelResolver() {
		return architectureModelResolver;
	}

	public Workplan getWorkplan() {
		return workplan;
	}

	public CompositeTaskDerivationContainer getCompositeTaskDerivationContainer() {
		return compositeTaskDerivationContainer;
	}
}
