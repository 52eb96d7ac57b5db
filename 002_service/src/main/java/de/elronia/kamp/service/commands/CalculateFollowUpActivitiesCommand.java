package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.general.IWizardManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.maintainabilitymodel.workplan.Workplan;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.swt.widgets.Tree;

/**
 * Provides command to start calculation of follow up activities.
 */
public class CalculateFollowUpActivitiesCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(CalculateFollowUpActivitiesCommand.class);

	private Tree overviewTree;
	private IMainEditor mainEditor;
	private IWizardManager wizardManager;

	/**
	 * Provides command to start calculation of follow up activities.
	 * @param overviewTree tree on the central page whose data is the shown workplan
	 * @param mainEditor instance of an {@link IMainEditor} implementation
	 * @param wizardManager opens the follow-up wizard
	 */
	public CalculateFollowUpActivitiesCommand(Tree overviewTree, IMainEditor mainEditor, IWizardManager wizardManager) {
		this.overviewTree = overviewTree;
		this.mainEditor = mainEditor;
		this.wizardManager = wizardManager;
	}
	
	
	
	@Override
	public void execute() {
		logger.debug("Calculate Follow-Up Activities Button pressed");
		// The follow-up wizard opens on the workplan shown in the tree; without one nothing happens.
		if (overviewTree.getData() instanceof Workplan)
			wizardManager.showCalculateFollowUpWizard((Workplan) overviewTree.getData(), mainEditor);
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		return overviewTree != null && mainEditor != null && wizardManager != null;
	}

}
