package de.elronia.kamp.service.commands;

import de.elronia.kamp.derivation.IArchitectureModelResolver;
import de.elronia.kamp.derivation.WorkplanDerivationJob;
import de.elronia.kamp.service.architecturemodel.impl.BackboneModelLoader;
import de.elronia.kamp.service.general.IWizardManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.service.workplanmanagement.ContainerFactory;
import de.elronia.kamp.service.workplanmanagement.WorkPlanBuilder;
import de.elronia.kamp.service.workplanmanagement.WorkplanDerivationManager;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import eu.mirinor.ide.backbone.core.model.IQAlternative;
import eu.mirinor.ide.backbone.core.model.IQModel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Provides command to trigger derivation of a new workplan.
 */
public class DeriveWorkplanCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(DeriveWorkplanCommand.class);
	
	private IMainEditor mainEditor;
	private Workplan workplan;
	private CompositeTaskDerivationContainer compositeTaskContainer;
	private WorkplanDerivationManager workplanDerivationManager;
	private EffortAnalysisInstance analysisInstance;
	
	/**
	 * Creates command to trigger derivation of a new workplan.
	 * @param workplan instance of the old workplan
	 * @param editor instance of an {@link IMainEditor} implementation
	 * @param compositeTaskContainer instance of the {@link CompositeTaskDerivationContainer} object
	 * @param workplanDerivationManager instance of the derivation manager
	 */
	public DeriveWorkplanCommand(Workplan workplan, IMainEditor editor, 
			CompositeTaskDerivationContainer compositeTaskContainer, WorkplanDerivationManager workplanDerivationManager) {
		this.workplan = workplan;
		this.mainEditor = editor;
		this.compositeTaskContainer = compositeTaskContainer;
		this.workplanDerivationManager = workplanDerivationManager;
	}

	/**
	 * Creates command to derive the workplan of an analysis instance from the difference between
	 * its source and its target alternative.
	 * @param analysisInstance the analysis instance
	 * @param editor instance of an {@link IMainEditor} implementation
	 * @param wizardManager the wizard manager of the editor (the derivation runs without a wizard)
	 */
	public DeriveWorkplanCommand(EffortAnalysisInstance analysisInstance, IMainEditor editor, IWizardManager wizardManager) {
		this.analysisInstance = analysisInstance;
		this.mainEditor = editor;
	}
	
	@Override
	public void execute() {
		if (analysisInstance != null) {
			deriveWorkplanOfAnalysisInstance();
			return;
		}
		// reset the last selected lists of the derivation manager
		workplanDerivationManager.resetLastSelectedLists();
		
		// This runs after the reset, so the build starts from empty selection lists. The passed
		// workplan's task list is filled, and that same workplan is shown next.
		new WorkPlanBuilder(mainEditor).fillTasklistOfWorkplan(compositeTaskContainer, workplan);
		// This must come after the build so that the editor shows the filled task list.
		mainEditor.showWorkplanChanges(workplan, false);
		// The add composite activity button is made visible only after a workplan has been
		// derived.
		mainEditor.getCentralPage().setAddCompositeActivityButtonVisible();
	}

	/**
	 * Runs the diff derivation for the backbone alternatives of the instance's source and target
	 * alternatives (found by the names of their architecture models), then shows the workplan.
	 */
	private void deriveWorkplanOfAnalysisInstance() {
		WorkplanDerivationJob job = new WorkplanDerivationJob(findBackboneAlternative(analysisInstance.getArchitecturalalternative()),
				findBackboneAlternative(analysisInstance.getTargetArchitecturalAlternative()), analysisInstance,
				(IArchitectureModelResolver) mainEditor.getArchitectureModelProvider(), new ContainerFactory(), new WorkPlanBuilder(mainEditor));
		try {
			job.execute(new NullProgressMonitor());
		} catch (Exception e) {
			logger.error("Workplan derivation failed", e);
		}
		if (analysisInstance.getWorkplan() != null) {
			mainEditor.showWorkplanChanges(analysisInstance.getWorkplan(), false);
		}
	}

	private IQAlternative findBackboneAlternative(ArchitecturalAlternative alternative) {
		if (alternative == null || alternative.getArchitecturemodel() == null) {
			return null;
		}
		IQModel model = BackboneModelLoader.findIQModelForAlternativeName(alternative.getArchitecturemodel().getName(), mainEditor);
		return model == null ? null : model.getAlternative();
	}

	@Override
	public void redo() {

	}
	
	@Override
	public boolean canExecute() {
		// The instance form needs the editor and the instance, the wizard form all four. Otherwise
		// the AbstractCommand default applies, which reports false unless prepare is overridden.
		if (mainEditor!=null && (analysisInstance!=null || workplan!=null && workplanDerivationManager!=null && compositeTaskContainer!=null)) {
			return true;
		} else {
			return super.canExecute();
		}
	}
}
