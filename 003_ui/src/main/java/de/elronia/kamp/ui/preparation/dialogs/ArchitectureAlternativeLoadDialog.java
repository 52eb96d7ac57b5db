package de.elronia.kamp.ui.preparation.dialogs;

import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to select the architecture models to load as alternatives (the load command names each
 * alternative after its model) or, in edit mode, to rename an existing alternative. In load mode
 * the load button closes the dialog with the return code {@link SWT#OK} (32), on which the dialog
 * manager runs the load command; in edit mode OK closes it with {@link #OK}.
 */
public class ArchitectureAlternativeLoadDialog extends TitleAreaDialog {

	private static final Logger logger = Logger.getLogger(ArchitectureAlternativeLoadDialog.class);

	private List<AbstractArchitectureModel> architectureModelList;
	/**
	 * Load mode appends to this list and never clears it, so entries already in it stay.
	 */
	private List<AbstractArchitectureModel> selectedModels;
	private boolean editMode;
	private ArchitecturalAlternative alternative;
	private Text nameText;
	private CheckboxTableViewer modelsViewer;

	/**
	 * @param parentShell the parent shell, may be null
	 * @param architectureModelList the models that can be loaded (null in edit mode)
	 * @param selectedModels receives the checked models (null in edit mode)
	 * @param editMode true to edit the given alternative
	 * @param alternative the alternative to load into or to edit
	 */
	public ArchitectureAlternativeLoadDialog(Shell parentShell, List<AbstractArchitectureModel> architectureModelList,
			List<AbstractArchitectureModel> selectedModels, boolean editMode, ArchitecturalAlternative alternative) {
		super(parentShell);
		this.architectureModelList = architectureModelList;
		this.selectedModels = selectedModels;
		this.editMode = editMode;
		this.alternative = alternative;
	}

	@Override
	public void create() {
		super.create();
		// Set after super.create, once the title area exists.
		setTitle(editMode ? "Edit Architecture Alternative" : "Load Architecture Alternative");
		setMessage(editMode ? "Enter the name of the alternative." : "Select the architecture models to load; each becomes an alternative.");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(new GridLayout(2, false));
		// The two modes build different controls: nameText exists only in edit mode and
		// modelsViewer only in load mode, and okPressed branches on the same flag.
		if (editMode) {
			new Label(container, SWT.NONE).setText("Name:");
			nameText = new Text(container, SWT.BORDER);
			nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			nameText.setText(alternative.getName() == null ? "" : alternative.getName());
			new Label(container, SWT.NONE).setText("Architecture model:");
			// The alternative's model is shown but cannot be changed; a missing model gives an
			// empty label.
			new Label(container, SWT.NONE).setText(alternative.getArchitecturemodel() == null ? "" : alternative.getArchitecturemodel().getName());
		} else {
			new Label(container, SWT.NONE).setText("Architecture models:");
			// Only the checkbox state counts for loading, not the row selection.
			modelsViewer = CheckboxTableViewer.newCheckList(container, SWT.BORDER);
			modelsViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
			modelsViewer.setContentProvider(ArrayContentProvider.getInstance());
			modelsViewer.setLabelProvider(new LabelProvider() {
				@Override
				public String getText(Object element) {
					return ((AbstractArchitectureModel) element).getName();
				}
			});
			modelsViewer.setInput(architectureModelList);
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Only load mode renames the OK button; edit mode keeps the standard label.
		if (!editMode)
			getButton(IDialogConstants.OK_ID).setText("Load");
	}

	@Override
	protected void okPressed() {
		if (editMode) {
			// Edit mode writes the name and closes with the standard OK code.
			alternative.setName(nameText.getText());
			super.okPressed();
			return;
		}
		// Checked models are added in table order; with nothing checked, the dialog still closes
		// with SWT.OK and nothing is added.
		for (Object checked : modelsViewer.getCheckedElements())
			selectedModels.add((AbstractArchitectureModel) checked);
		// SWT.OK (32), not Window.OK (0): callers that check the load result must compare against
		// SWT.OK.
		setReturnCode(SWT.OK);
		// Closes directly, because super.okPressed would overwrite the return code with OK.
		close();
	}
}
