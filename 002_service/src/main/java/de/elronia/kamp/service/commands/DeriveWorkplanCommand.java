package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.service.workplanmanagement.NewWorkplanBuilder;
import de.elronia.kamp.service.workplanmanagement.WorkplanDerivationManager;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;

import org.apache.log4j.Logger;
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
	
	@Override
	public void execute() {
		// reset the last selected lists of the derivation manager
		workplanDerivationManager.resetLastSelectedLists();
		
		// This runs after the reset, so the build starts from empty selection lists. The passed
		// workplan's task list is filled, and that same workplan is shown next.
		new NewWorkplanBuilder(mainEditor).fillTasklistOfWorkplan(compositeTaskContainer, workplan);
		// This must come after the build so that the editor shows the filled task list.
		mainEditor.showWorkplanChanges(workplan, false);
		// The add composite activity button is made visible only after a workplan has been
		// derived.
		mainEditor.getCentralPage().setAddCompositeActivityButtonVisible();
	}

	@Override
	public void redo() {

	}
	
	@Override
	public boolean canExecute() {
		// All four are required. Otherwise the AbstractCommand default applies, which reports
		// false unless prepare is overridden.
		if (mainEditor!=null && workplan!=null && workplanDerivationManager!=null && compositeTaskContainer!=null) {
			return true;
		} else {
			return super.canExecute();
		}
	}
}
