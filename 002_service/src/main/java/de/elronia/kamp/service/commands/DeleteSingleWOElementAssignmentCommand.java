package de.elronia.kamp.service.commands;

import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.workorganisation.WorkOrganisationElement;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.jface.viewers.TableViewer;

/**
 * Provides command to modify Assignments using a function to delete one {@link WorkOrganisationElement}.
 */
public class DeleteSingleWOElementAssignmentCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(DeleteSingleWOElementAssignmentCommand.class);


	private WorkOrganisationElement workorganisationElement;
	private AbstractModelElement correspondingModelElement;
	private TableViewer tableViewer;

	/**
	 * 
	 * @param workorganisationElement instance of the selected {@link WorkOrganisationElement}
	 * @param correspondingModelElement instance of the corresponding {@link AbstractModelElement} e.g. {@link SAMMComponent}
	 * @param tableViewer instance of the {@link TableViewer} displaying the assigned developers
	 */
	public DeleteSingleWOElementAssignmentCommand(WorkOrganisationElement workorganisationElement,
			AbstractModelElement correspondingModelElement, TableViewer tableViewer) {
		this.workorganisationElement = workorganisationElement;
		this.correspondingModelElement = correspondingModelElement;
		this.tableViewer = tableViewer;
	}

	@Override
	public void execute() {
		// Removing an element that is not linked changes nothing. The link is removed from the
		// work organisation element's list, but the table is refilled from the model element's own
		// list.
		this.workorganisationElement.getArchitecturemodelelement().remove(this.correspondingModelElement);

		// The table shows the removal only if the model element's list reflects the change made on
		// the line above.
		this.tableViewer.setInput(this.correspondingModelElement.getWorkorganisationelement());
		this.tableViewer.refresh();
	}

	@Override
	public void redo() {

	}
	
	@Override
	public boolean canExecute() {
		// All three are required, because execute dereferences each of them without checks.
		if (workorganisationElement!=null && correspondingModelElement!= null && tableViewer!=null) {
			return true;
		}else {
			return false;
		}
	}

}
