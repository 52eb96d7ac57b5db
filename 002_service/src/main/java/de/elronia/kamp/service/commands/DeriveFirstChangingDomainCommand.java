package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.general.IWizardManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.Workplan;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.swt.widgets.Tree;

/**
 * Provides command to start opening of a dialog to add the first
 * {@link CompositeChangeDomain} to the model. The command can be used to
 * execute a command based on a Default-Workplan.
 */
public class DeriveFirstChangingDomainCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(DeriveFirstChangingDomainCommand.class);

	private IMainEditor editor;
	private IWizardManager wizardManager;
	private Tree tree;
	
	/**
	 * Creates command to open dialog to add a composite activity. To call the
	 * execute method from the command, call the canExecute method, which checks,
	 * if all needed objects are set correctly.
	 * 
	 * @param editor instance of an {@link IMainEditor} implementation
	 * @param tree tree on {@link CentralPage} providing all elements of changing domains and their activities in a tabular view
	 * @param wizardManager instance of the wizard manager (comprises logic to open and close wizards)
	 */
	public DeriveFirstChangingDomainCommand(IMainEditor editor, Tree tree, IWizardManager wizardManager) {
		this.editor = editor;
		this.tree = tree;
		this.wizardManager = wizardManager;
	}

	@Override
	public void execute() {
		// Tree data that is not a Workplan, null included, makes execute do nothing. The workplan
		// supplies the analysis instance the wizard is opened for.
		if (this.tree.getData() instanceof Workplan) {
			EffortAnalysisInstance instance = ((Workplan) this.tree.getData()).getEffortanalaysisinstance();

			// The second argument is always null here. The editor is passed both as itself and as
			// the source of the architecture model provider.
			this.wizardManager.showAddCompositeActivityWizard(instance, null, this.editor,
					this.editor.getArchitectureModelProvider());
		}
	}

	@Override
	public void redo() {

	}

	@Override
	public boolean canExecute() {
		// All three are required. Execute dereferences tree, editor and wizardManager without
		// checks.
		if (tree!= null && editor!= null && wizardManager!= null) {
			return true;
		} else {
			return false;
		}
	}

}
