package de.elronia.kamp.ui.workplanderivation.wizard.initialderivation;

import de.elronia.kamp.derivation.IArchitectureModelResolver;
import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.commands.DeriveWorkplanCommand;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.service.workplanmanagement.ContainerFactory;
import de.elronia.kamp.service.workplanmanagement.WorkplanDerivationManager;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.TaskRationale;
import de.elronia.maintainabilitymodel.workplan.WorkplanFactory;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

/**
 * Initial derivation of a composite activity of an analysis instance's workplan: the user checks
 * the changing datatypes and their affected interfaces (SelectInterfacesPage), then the affected
 * interface ports with their basic activities (SelectInterfacePortForDatatypesPage). Finish adds the
 * derivation container to the workplan, creating the workplan if the instance has none, and
 * derives the workplan from it.
 */
public class AddCompositeActivityWizard extends Wizard {

	private static final Logger logger = Logger.getLogger(AddCompositeActivityWizard.class);

	private EffortAnalysisInstance analysisInstance;
	private CompositeTaskDerivationContainer container;
	private IMainEditor mainEditor;

	/**
	 * @param analysisInstance the instance whose workplan gets the composite activity
	 * @param container the derivation container to extend, null to build a new one from the architecture models
	 * @param mainEditor the editor that runs the derivation command
	 * @param architectureModelProvider the provider of the architecture models
	 */
	public AddCompositeActivityWizard(EffortAnalysisInstance analysisInstance, CompositeTaskDerivationContainer container,
			IMainEditor mainEditor, IArchitectureModelProvider architectureModelProvider) {
		this.analysisInstance = analysisInstance;
		this.mainEditor = mainEditor;
		this.container = container;
		// Without a given container, a new composite task is built and a container is created from
		// the architecture models. The cast requires the provider to implement
		// IArchitectureModelResolver.
		if (container == null) {
			CompositeTask compositeTask = WorkplanFactory.eINSTANCE.createCompositeTask();
			compositeTask.setName("Composite Task");
			TaskRationale rationale = WorkplanFactory.eINSTANCE.createTaskRationale();
			rationale.setDescription("");
			rationale.setKeyword("Manually derived composite task");
			compositeTask.setTaskrationale(rationale);
			this.container = new ContainerFactory().createContainer((IArchitectureModelResolver) architectureModelProvider,
					analysisInstance, compositeTask);
		}
		setWindowTitle("Add Composite Activity");
	}

	@Override
	public void addPages() {
		// Page order is the flow: the interfaces checked on the first page decide which ports the
		// second page shows.
		addPage(new SelectInterfacesPage(container));
		addPage(new SelectInterfacePortForDatatypesPage(container));
	}

	/**
	 * No page is built here: the dialog builds each page when it is first shown, so the port page
	 * shows the interfaces checked on the first page.
	 */
	@Override
	public void createPageControls(Composite pageContainer) {
	}

	@Override
	public boolean performFinish() {
		// An instance without a workplan gets an empty one first, so the container has a workplan
		// to be added to.
		if (analysisInstance.getWorkplan() == null) {
			analysisInstance.setWorkplan(WorkplanFactory.eINSTANCE.createWorkplan());
		}
		// Only a container not yet held by a model is added. A container being extended stays
		// where it is and is not added twice.
		if (container.eContainer() == null) {
			analysisInstance.getWorkplan().getCompositetaskderivationcontainer().add(container);
		}
		// The derivation runs after the container is attached, so it derives into the instance's
		// workplan.
		mainEditor.handleCommand(new DeriveWorkplanCommand(analysisInstance.getWorkplan(), mainEditor, container,
				new WorkplanDerivationManager(container)));
		// The wizard always closes; the outcome of the command is not checked here.
		return true;
	}
}
