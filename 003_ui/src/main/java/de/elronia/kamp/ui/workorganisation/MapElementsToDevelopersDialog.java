/*
 * Shows three lists side by side: the architecture model's components, the work organisation's
 * elements, and the elements assigned to the first selected component. Selecting components
 * refills the third list from that component. The three buttons beneath them build a command from
 * the current selections and hand it to the command handler, then let the command or a refresh
 * update the third list. The dialog offers only a Close button, since every change has already
 * run.
 */
package de.elronia.kamp.ui.workorganisation;

import de.elronia.kamp.service.commands.ApplyWorkorganisationElementsMappingCommand;
import de.elronia.kamp.service.commands.ClearWorkorganisationElementsCommand;
import de.elronia.kamp.service.commands.DeleteSingleWOElementAssignmentCommand;
import de.elronia.kamp.service.maineditor.ICommandHandler;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractComponent;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;
import de.elronia.maintainabilitymodel.workorganisation.SoftwareArchitect;
import de.elronia.maintainabilitymodel.workorganisation.SoftwareDeveloper;
import de.elronia.maintainabilitymodel.workorganisation.Team;
import de.elronia.maintainabilitymodel.workorganisation.WorkOrganisationElement;
import de.elronia.maintainabilitymodel.workorganisation.WorkOrganisationModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that maps the components of an architecture model to the teams, developers and
 * architects of the work organisation model. Every change runs at once as a command through the
 * command handler: assign the chosen element to the selected components, remove the chosen
 * assignment of a component, or clear all assignments of a component.
 */
public class MapElementsToDevelopersDialog extends TitleAreaDialog {
	private static final Logger logger = Logger.getLogger(MapElementsToDevelopersDialog.class);

	private WorkOrganisationModel workorganisation;
	/**
	 * Read once in the constructor; the dialog never reloads it.
	 */
	private List<AbstractComponent> components;
	private ICommandHandler commandHandler;
	/**
	 * Multi-select, so Assign can map several components at once; the other two viewers allow one
	 * row only.
	 */
	private TableViewer componentsViewer;
	private TableViewer workorganisationViewer;
	private TableViewer assignedDevelopersViewer;

	/**
	 * @param parentShell the parent shell, may be null
	 * @param workorganisation the work organisation model offering the teams, developers and architects
	 * @param architectureModel the architecture model whose components are mapped
	 * @param commandHandler the main editor, which runs the mapping commands and provides the components
	 */
	public MapElementsToDevelopersDialog(Shell parentShell, WorkOrganisationModel workorganisation,
			AbstractArchitectureModel architectureModel, ICommandHandler commandHandler) {
		super(parentShell);
		this.workorganisation = workorganisation;
		// The handler must also be an IMainEditor, otherwise this cast throws a ClassCastException
		// before the dialog is built.
		this.components = ((IMainEditor) commandHandler).getArchitectureModelProvider().getComponents(architectureModel);
		this.commandHandler = commandHandler;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Developer Structure");
		setMessage("Assign teams, developers and architects to the components.");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Three equal columns: the three viewers fill the first row, and the three buttons added
		// after them fill the second, one below each list.
		container.setLayout(new GridLayout(3, true));
		componentsViewer = createViewer(container, "Components", SWT.MULTI, components);
		workorganisationViewer = createViewer(container, "Teams, developers and architects", SWT.SINGLE,
				workorganisation == null ? Collections.emptyList() : workorganisation.getWorkorganisationelements());
		assignedDevelopersViewer = createViewer(container, "Assigned to the selected component", SWT.SINGLE, Collections.emptyList());
		componentsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				SAMMComponentProxy component = selected(componentsViewer);
				// Only the first selected component is shown; with nothing selected the list is
				// emptied.
				assignedDevelopersViewer.setInput(component == null ? Collections.emptyList() : component.getWorkorganisationelement());
			}
		});
		addActionButton(container, "Assign", new Runnable() {
			public void run() {
				WorkOrganisationElement element = selected(workorganisationViewer);
				if (element == null)
					return;
				// Each selected component maps to the same chosen element; for example, components
				// A and B with team T give {A→T, B→T}. With no component selected the map is empty
				// and is still passed to the command.
				Map<SAMMComponentProxy, WorkOrganisationElement> mapping = new HashMap<SAMMComponentProxy, WorkOrganisationElement>();
				for (Object component : componentsViewer.getStructuredSelection().toList())
					mapping.put((SAMMComponentProxy) component, element);
				commandHandler.handleCommand(new ApplyWorkorganisationElementsMappingCommand(mapping));
				// Re-reads the third viewer's current input, the element list of the first
				// selected component.
				assignedDevelopersViewer.refresh();
			}
		});
		addActionButton(container, "Remove Assignment", new Runnable() {
			public void run() {
				// Needs both a component and one of its assignments chosen; the viewer is handed
				// to the command along with them.
				if (selected(componentsViewer) != null && selected(assignedDevelopersViewer) != null)
					commandHandler.handleCommand(new DeleteSingleWOElementAssignmentCommand(selected(assignedDevelopersViewer),
							(AbstractModelElement) selected(componentsViewer), assignedDevelopersViewer));
			}
		});
		addActionButton(container, "Clear Assignments", new Runnable() {
			public void run() {
				// Runs only with at least one component row selected, and passes the first
				// selected row's TableItem rather than its model object.
				if (componentsViewer.getTable().getSelectionCount() > 0)
					commandHandler.handleCommand(new ClearWorkorganisationElementsCommand(componentsViewer.getTable().getSelection()[0],
							assignedDevelopersViewer));
			}
		});
		return area;
	}

	/**
	 * Builds one column of a heading label above a table 200 pixels high; the given style adds
	 * single or multiple selection.
	 */
	private TableViewer createViewer(Composite parent, String heading, int style, Collection<?> input) {
		Composite column = new Composite(parent, SWT.NONE);
		column.setLayoutData(new GridData(GridData.FILL_BOTH));
		column.setLayout(new GridLayout(1, false));
		new Label(column, SWT.NONE).setText(heading);
		TableViewer viewer = new TableViewer(column, style | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 200;
		viewer.getTable().setLayoutData(data);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Architecture elements show their name only; anything else is cast to a work
				// organisation element.
				if (element instanceof AbstractModelElement)
					return ((AbstractModelElement) element).getName();
				WorkOrganisationElement woElement = (WorkOrganisationElement) element;
				// Appends a type suffix, checking Team first, so "Lee" as a developer shows "Lee
				// (Developer)"; other element types get no suffix.
				return woElement.getName() + (woElement instanceof Team ? " (Team)" : woElement instanceof SoftwareDeveloper
						? " (Developer)" : woElement instanceof SoftwareArchitect ? " (Architect)" : "");
			}
		});
		viewer.setInput(input);
		return viewer;
	}

	/**
	 * Each press logs the button text at debug level, then runs the given action on the UI thread.
	 */
	private void addActionButton(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				logger.debug(text);
				action.run();
			}
		});
	}

	/**
	 * Returns the first selected row, or null when nothing is selected. The type is inferred from
	 * the caller's target, so a row of another type fails with a ClassCastException only where the
	 * caller assigns it.
	 */
	@SuppressWarnings("unchecked")
	private <T> T selected(TableViewer viewer) {
		return (T) viewer.getStructuredSelection().getFirstElement();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Replaces the default OK and Cancel with one Close button using the OK id, because the
		// commands have already applied every change.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}
}
