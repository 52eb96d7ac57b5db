package de.elronia.kamp.ui.preparation.dialogs;

import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to fill a new {@link ChangeRequest} or to edit an existing one. OK writes the entered
 * name into the change request; the caller then runs the add or edit command.
 */
public class AddChangeRequestDialog extends TitleAreaDialog {

	private static final Logger logger = Logger.getLogger(AddChangeRequestDialog.class);

	/**
	 * Changed in place on OK only; Cancel leaves it as it was.
	 */
	private ChangeRequest changeRequest;
	private boolean editMode;
	private Text nameText;

	/**
	 * @param parentShell the parent shell, may be null
	 * @param changeRequest the change request to fill or edit
	 * @param editMode true to edit an existing change request, false for a new one
	 */
	public AddChangeRequestDialog(Shell parentShell, ChangeRequest changeRequest, boolean editMode) {
		super(parentShell);
		this.changeRequest = changeRequest;
		this.editMode = editMode;
	}

	@Override
	public void create() {
		super.create();
		// Title and message go after super.create, because the title area exists only from then
		// on.
		setTitle(editMode ? "Edit Change Request" : "New Change Request");
		setMessage("Enter the name of the change request.");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(new GridLayout(2, false));
		new Label(container, SWT.NONE).setText("Name:");
		nameText = new Text(container, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// SWT's Text rejects null, so a change request without a name starts with an empty field.
		nameText.setText(changeRequest.getName() == null ? "" : changeRequest.getName());
		return area;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed, which closes the dialog and disposes the text field. An
		// empty field stores "".
		changeRequest.setName(nameText.getText());
		super.okPressed();
	}
}
