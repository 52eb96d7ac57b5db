package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.general.IWizardManager;
import de.elronia.kamp.service.maineditor.IMainEditor;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.swt.widgets.Tree;

/**
 * Provides command to open wizard to add a new {@link CompositeChangeDomain} to the model.
 * The command can be used to execute a command based on a Default-Workplan.
 */
public class AddChangingDomainCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(AddChangingDomainCommand.class);

	private Tree overviewTree;
	private IMainEditor mainEditor;
	private IWizardManager wizardManager;
	
	/**
	 * Creates command to open dialog to add a composite activity.
	 * To call the execute method from the command, call the canExecute method, which checks, if all needed objects are set correctly.
	 * @param overviewTree tree on {@link CentralPage} providing all elements of changing domains and their activities in a tabular view
	 * @param mainEditor instance of the {@link MainEditor}
	 * @param wizardManager instance of the wizard manager (comprises logic to open and close wizards)
	 */
	public AddChangingDomainCommand(Tree overviewTree, IMainEditor mainEditor, IWizardManager wizardManager) {
		this.overviewTree = overviewTree;
		this.mainEditor = mainEditor;
		this.wizardManager = wizardManager;
	}
	
	@Override
	public void execute() {
		logger.trace("execute");
		// This opens the further-derivation wizard. The first composite activity is added through
		// DeriveFirstChangingDomainCommand instead.
		this.wizardManager.showFurtherWorkplanDerivationWizard(overviewTree, mainEditor);
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// All three collaborators must be set, because execute uses them without checks of its
		// own. Callers should test this before executing, as the constructor doc asks.
		if (overviewTree!=null && mainEditor!=null && wizardManager!=null) {
			return true;
		}else {
			return false;
		}
	}
	
}
