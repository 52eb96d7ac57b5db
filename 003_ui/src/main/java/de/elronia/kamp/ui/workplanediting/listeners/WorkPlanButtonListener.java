/*
 * Holds a workplan and a tree fixed at construction and exposes them through getters; it overrides
 * no selection method, so selection events do nothing here.
 */
package de.elronia.kamp.ui.workplanediting.listeners;

import de.elronia.maintainabilitymodel.workplan.Workplan;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.widgets.Tree;

public class WorkPlanButtonListener extends SelectionAdapter {

	private Workplan workplan;
	private Tree tree;

	public WorkPlanButtonListener(Workplan workplan, Tree tree) {
		this.workplan = workplan;
		this.tree = tree;
	}

	public Workplan getWorkplan() {
		return workplan;
	}

	public Tree getTree() {
		return tree;
	}
}
