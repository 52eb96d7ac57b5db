/*
 * Supplies a JFace tree viewer with a follow-up view of a workplan. The workplan's tasks are the
 * roots. Composite tasks show only their composite and change-activity subtasks. Change data type
 * and change interface definition activities show their follow-ups as children. The provider keeps
 * no state, so dispose and input changes need no work, and it gives no parent links.
 */
package de.elronia.kamp.ui.workplanediting.providers;

import de.elronia.maintainabilitymodel.activity.adaptation.ChangeDataTypeActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceDefinitionActivity;
import de.elronia.maintainabilitymodel.activity.repository.InterfacePortActivity;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.Task;
import de.elronia.maintainabilitymodel.workplan.Workplan;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class WorkPlanFollowUpContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getChildren(Object parentElement) {
		// Composite tasks return a new array of their filtered subtasks, which may be empty.
		if (parentElement instanceof CompositeTask)
			return filterWorkplanListToFollowUpRoots((CompositeTask)parentElement).toArray();
		
		// A change activity with no follow-ups drops through to the null return, as does any
		// element type not tested here.
		if (parentElement instanceof ChangeDataTypeActivity) 
			if (!((ChangeDataTypeActivity)parentElement).getFollowups().isEmpty())
				return ((ChangeDataTypeActivity)parentElement).getFollowups().toArray();
		if (parentElement instanceof ChangeInterfaceDefinitionActivity)
			if (!((ChangeInterfaceDefinitionActivity)parentElement).getFollowups().isEmpty())
				return ((ChangeInterfaceDefinitionActivity)parentElement).getFollowups().toArray();
		
		return null;
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Tests the full subtask list, not the filtered list that getChildren returns for the same
		// task.
		if (element instanceof CompositeTask) 
			return !((CompositeTask)element).getSubtasks().isEmpty();
		
		if (element instanceof Workplan) {
			if (((Workplan)element).getTasks().size()>0)
				return true;
			
			else return false;
		}	
		if (element instanceof ChangeInterfaceDefinitionActivity) {
			if (((ChangeInterfaceDefinitionActivity)element).getFollowups().size()>0)
				return true;
			else return false;}
		if (element instanceof ChangeDataTypeActivity) {
			if (((ChangeDataTypeActivity)element).getFollowups().size()>0)
				return true;
			else return false;}
		if (element instanceof InterfacePortActivity)
			return false;
		
		return false;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// Only a Workplan input yields roots; any other input gives an empty tree.
		if (inputElement instanceof Workplan)
			return ((Workplan)inputElement).getTasks().toArray();
		else	
			return new Object[0];
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
		
	}
	/**
	 * Keeps the matching subtasks in their original order; e.g. subtasks [composite C, operation
	 * activity O, change data type D] give [C, D].
	 */
	private List<Task> filterWorkplanListToFollowUpRoots(CompositeTask compositeTask) {
		List<Task> result = new ArrayList<>();
		for (Task task : compositeTask.getSubtasks()) {
			if (task instanceof CompositeTask ) {
				result.add(task);
				continue;
			}
			if (task instanceof ChangeDataTypeActivity) {
				result.add(task);
				continue;
			}
			if (task instanceof ChangeInterfaceDefinitionActivity) {
				result.add(task);
				continue;
			}
		}
		return result;
	}
	
	
}
