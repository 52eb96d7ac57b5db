/*
 * Builds and drives the workplan page of the main editor: a tree of the workplan with one editable
 * estimated-effort column, and a row of five buttons above it. createWorkplanPage must run first,
 * because it creates the tree viewer and the add button that showWorkplan and
 * setAddCompositeActivityButtonVisible use. showWorkplan then sets the tree's input and decides
 * whether efforts are editable. Edits and button presses are passed on as commands to the main
 * editor's handleCommand; the tree's children come from a content provider that mixes subtasks,
 * refinements and follow-ups.
 */
package de.elronia.kamp.ui.maineditor.stacklayers;

import de.elronia.kamp.service.commands.AddChangingDomainCommand;
import de.elronia.kamp.service.commands.CalculateFollowUpActivitiesCommand;
import de.elronia.kamp.service.commands.DeriveFirstChangingDomainCommand;
import de.elronia.kamp.service.commands.EditTimeEffortCommand;
import de.elronia.kamp.service.general.IWizardManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.ui.general.ActivityImageProvider;
import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.kamp.ui.maineditor.listeners.GoToChangeScenarioPageListener;
import de.elronia.kamp.ui.workplanediting.listeners.GoToPreparationPageListener;
import de.elronia.kamp.ui.workplanediting.providers.LowestAbstractionLabelProvider;
import de.elronia.kamp.ui.workplanediting.providers.WorkPlanFollowUpContentProvider;
import de.elronia.kamp.ui.workplanediting.providers.WorkplanTableColumnConstants;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.Workplan;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * Builds the workplan page: the buttons that derive composite activities and calculate follow-ups,
 * and the workplan tree (the tree's data is the shown workplan). The estimated effort cells run
 * EditTimeEffortCommand while efforts are edited.
 */
public class WorkplanLayer {

	/**
	 * Used only when effort text cannot be parsed as a number.
	 */
	private static final Logger logger = Logger.getLogger(WorkplanLayer.class);

	private SurfaceFactory factory = new SurfaceFactory();
	/**
	 * Filled by the surface factory with the widgets it creates for the button row, in the order
	 * of the labels given to it.
	 */
	private List<Widget> widgets = new ArrayList<Widget>();
	private TreeViewer treeViewer;
	private Button addCompositeActivityButton;
	/**
	 * Set by showWorkplan and read by canEdit on each edit attempt, so it always applies to the
	 * workplan shown last.
	 */
	private boolean editEfforts;

	/**
	 * Builds the page in the form's body.
	 */
	public void createWorkplanPage(final IMainEditor mainEditor, final IWizardManager wizardManager, ScrolledForm form) {
		Display display = form.getDisplay();
		Composite comp = factory.createCompositeForEclipseForm(display, form.getBody(), SWT.NONE, SWT.TOP, true, 1, 1);
		final Tree tree = new Tree(comp, SWT.BORDER | SWT.FULL_SELECTION);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		TableWrapData data = new TableWrapData(TableWrapData.FILL_GRAB);
		// Fixes the tree's preferred height at 400 pixels while its width fills the page.
		data.heightHint = 400;
		tree.setLayoutData(data);
		// One column per heading; an empty heading gets a narrow 40-pixel column, any other
		// heading 115 pixels.
		for (String heading : WorkplanTableColumnConstants.getHeadings()) {
			TreeColumn column = new TreeColumn(tree, SWT.LEFT);
			column.setText(heading);
			column.setWidth(heading.isEmpty() ? 40 : 115);
		}
		treeViewer = new TreeViewer(tree);
		// A single text editor serves every editable row; the viewer shows it in the cell being
		// edited.
		final TextCellEditor effortEditor = new TextCellEditor(tree);
		// Wraps the tree column already created at the effort index rather than adding a new one,
		// so editing is enabled only in that column.
		new TreeViewerColumn(treeViewer, tree.getColumn(WorkplanTableColumnConstants.COLUMN_ESTIMATEDTIMEEFFORT))
				.setEditingSupport(new EditingSupport(treeViewer) {
					@Override
					protected boolean canEdit(Object element) {
						// Composite tasks and any other non-activity rows are never editable, and
						// no row is until showWorkplan passes true.
						return editEfforts && element instanceof Activity;
					}

					@Override
					protected CellEditor getCellEditor(Object element) {
						return effortEditor;
					}

					@Override
					protected Object getValue(Object element) {
						return String.valueOf(((Activity) element).getWorkTimeEstimate());
					}

					@Override
					protected void setValue(Object element, Object value) {
						// Text that is no number gives no effort, which the command refuses.
						Double effort = null;
						try {
							// Double.valueOf accepts text such as "3", "2.5" or "1e2"; text such
							// as "abc" throws, leaving effort null.
							effort = Double.valueOf((String) value);
						} catch (NumberFormatException e) {
							logger.info("No effort: " + value);
						}
						mainEditor.handleCommand(new EditTimeEffortCommand((Activity) element, effort));
						// Redraws the tree so it shows the estimate as it stands after the
						// command.
						treeViewer.refresh();
					}
				});
		// Besides the follow-ups, composite tasks show all their subtasks and activities their refinements.
		treeViewer.setContentProvider(new WorkPlanFollowUpContentProvider() {
			@Override
			public Object[] getChildren(Object parentElement) {
				// Looks the feature up by name in the element's EClass; it is null for classes
				// without a refinements feature. The cast runs before the type checks, so every
				// element asked about must be an EObject.
				EStructuralFeature refinements = ((EObject) parentElement).eClass().getEStructuralFeature("refinements");
				// The order decides which children win: subtasks for a composite task, otherwise
				// the refinements list if the class has one, and only then the follow-ups of the
				// parent provider.
				return parentElement instanceof CompositeTask ? ((CompositeTask) parentElement).getSubtasks().toArray()
						: refinements != null ? ((List<?>) ((EObject) parentElement).eGet(refinements)).toArray() : super.getChildren(parentElement);
			}

			@Override
			public boolean hasChildren(Object element) {
				// Derived from getChildren, so an expand arrow appears exactly when the same
				// lookup yields at least one child; null or empty gives none.
				Object[] children = getChildren(element);
				return children != null && children.length > 0;
			}
		});
		treeViewer.setLabelProvider(new LowestAbstractionLabelProvider());

		// Labels, listeners and icons run in the same order, so the fourth entry of each belongs
		// to the add-composite-activity button.
		Composite buttons = factory.createHorizontalButtonsForEclipseForm(display, comp,
				new String[] {"Preparation Page", "Analysis Instances", "Derive Composite Activity", "Add Composite Activity", "Calculate Follow-Ups"},
				new SelectionAdapter[] {new GoToPreparationPageListener(mainEditor), new GoToChangeScenarioPageListener(mainEditor),
						new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								// The derive command takes the main editor before the tree, while
								// the add and calculate commands take the tree first.
								mainEditor.handleCommand(new DeriveFirstChangingDomainCommand(mainEditor, tree, wizardManager));
							}
						}, new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								mainEditor.handleCommand(new AddChangingDomainCommand(tree, mainEditor, wizardManager));
							}
						}, new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								mainEditor.handleCommand(new CalculateFollowUpActivitiesCommand(tree, mainEditor, wizardManager));
							}
						}},
				SWT.LEFT, 5, false, new Image[] {ActivityImageProvider.getArrowLeftIcon(), ActivityImageProvider.getArrowLeftIcon(),
						ActivityImageProvider.getRunIcon(), ActivityImageProvider.getIconForAddButton(), ActivityImageProvider.getRunIcon()},
				widgets);
		// The tree was created before the buttons; moving it after them in the composite's child
		// order makes the layout place the button row above the tree.
		tree.moveBelow(buttons);
		// Index 3 is the fourth widget created, matching the fourth label "Add Composite
		// Activity".
		addCompositeActivityButton = (Button) widgets.get(3);
		// Stays hidden until showWorkplan finds tasks or setAddCompositeActivityButtonVisible is
		// called.
		addCompositeActivityButton.setVisible(false);
	}

	/**
	 * Shows the workplan in the tree, all expanded; its estimated efforts can be edited if editEfforts
	 * is set. The add-composite-activity button is shown for a workplan that has tasks.
	 */
	public void showWorkplan(Workplan workplan, boolean editEfforts) {
		// Stored before setting the input, so edits started on the new tree already see the new
		// flag.
		this.editEfforts = editEfforts;
		treeViewer.setInput(workplan);
		treeViewer.expandAll();
		// The workplan must not be null; a workplan with no tasks hides the button again even if
		// it was shown before.
		addCompositeActivityButton.setVisible(!workplan.getTasks().isEmpty());
	}

	/**
	 * Shows the button that adds a further composite activity.
	 */
	public void setAddCompositeActivityButtonVisible() {
		// Shows the button whatever the shown workplan holds; a later showWorkplan may hide it
		// again.
		addCompositeActivityButton.setVisible(true);
	}
}
