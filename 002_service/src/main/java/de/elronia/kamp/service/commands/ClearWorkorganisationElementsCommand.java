package de.elronia.kamp.service.commands;

import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableItem;

/**
 * Provides command to modify Assignments using a clear function.
 */
public class ClearWorkorganisationElementsCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(ClearWorkorganisationElementsCommand.class);

	private TableItem item;
	private TableViewer assignedDevelopersViewer;

	/**
	 * Provides command to modify Assignments using a clear function.
	 * 
	 * @param item instance of a selected {@link TableItem}
	 * @param assignedDevelopersViewer instance of the {@link TableViewer} displaying the assigned developers
	 */
	public ClearWorkorganisationElementsCommand(TableItem item, TableViewer assignedDevelopersViewer) {
		this.item = item;
		this.assignedDevelopersViewer = assignedDevelopersViewer;
	}

	@Override
	public void execute() {
		// Rows without data are ignored. Data that is not a SAMMComponentProxy makes the cast
		// throw.
		if (item.getData() != null) {
			SAMMComponentProxy component = (SAMMComponentProxy) item.getData();
			// This removes every assignment of the component, not only the selected one.
			component.getWorkorganisationelement().clear();

			// Resetting the input to the now empty list and then refreshing keeps the developers
			// table in step with the model.
			assignedDevelopersViewer.setInput(component.getWorkorganisationelement());
			assignedDevelopersViewer.refresh();

		}
	}

	@Override
	public void redo() {

	}
	
	@Override
	public boolean canExecute() {
		if (item!=null && assignedDevelopersViewer!=null) {
			return true;
		}else {
			return super.canExecute();
		}
	}

}
