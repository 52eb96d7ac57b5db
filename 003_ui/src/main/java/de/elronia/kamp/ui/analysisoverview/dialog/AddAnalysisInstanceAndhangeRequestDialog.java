package de.elronia.kamp.ui.analysisoverview.dialog;

import de.elronia.kamp.service.analysisinstance.AnalysisAlternativeAndChangeRequestTuple;
import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.ui.analysisoverview.dialog.dialoglisteners.StartingModelComboListener;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Asks for a new analysis instance: the starting (source) model, the target architecture alternative
 * and the change request, chosen among the analysis model's alternatives and change requests. OK
 * writes the choices into the tuple; cancel leaves it unfilled.
 */
public class AddAnalysisInstanceAndhangeRequestDialog extends TitleAreaDialog {

	private static final Logger logger = Logger.getLogger(AddAnalysisInstanceAndhangeRequestDialog.class);

	private MaintainabilityAnalysisModel analysisModel;
	private AnalysisAlternativeAndChangeRequestTuple tuple;
	/**
	 * Stays -1, meaning no starting model, until the combo listener reports a choice.
	 */
	private int sourceIndex = -1;
	private Combo targetCombo;
	private Combo changeRequestCombo;

	/**
	 * Constructor
	 * @param mainEditor the editor, whose shell is the parent
	 * @param analysisModel the model offering the alternatives and change requests
	 * @param tuple filled on OK
	 * @param architectureModelProvider the editor's model provider (the alternatives name their models themselves)
	 */
	public AddAnalysisInstanceAndhangeRequestDialog(IMainEditor mainEditor, MaintainabilityAnalysisModel analysisModel,
			AnalysisAlternativeAndChangeRequestTuple tuple, IArchitectureModelProvider architectureModelProvider) {
		super(mainEditor.getMainEditorShell());
		this.analysisModel = analysisModel;
		this.tuple = tuple;
	}

	@Override
	public void create() {
		// The title area only exists after super.create(), so title and message are set
		// afterwards.
		super.create();
		getShell().setText("Add Analysis Instance");
		setTitle("Add Analysis Instance");
		setMessage("Choose the starting model, the target architecture alternative and the change request.");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(2, false));
		// Names follow the list order, so a combo's index is the list index used in okPressed.
		// This holds only while the lists stay unchanged during the dialog.
		String[] alternativeNames = new String[analysisModel.getArchitecturealternatives().size()];
		for (int i = 0; i < alternativeNames.length; i++) {
			alternativeNames[i] = analysisModel.getArchitecturealternatives().get(i).getName();
		}
		String[] changeRequestNames = new String[analysisModel.getChangerequests().size()];
		for (int i = 0; i < changeRequestNames.length; i++) {
			changeRequestNames[i] = analysisModel.getChangerequests().get(i).getName();
		}
		Combo startingModelCombo = createCombo(container, "Starting model:", alternativeNames);
		// The starting model's index arrives through the listener and setSourceIQModel. Target and
		// change request are read from their combos at OK.
		startingModelCombo.addSelectionListener(new StartingModelComboListener(startingModelCombo, this));
		// The target offers the same alternatives, so source and target may be the same one.
		targetCombo = createCombo(container, "Target alternative:", alternativeNames);
		changeRequestCombo = createCombo(container, "Change request:", changeRequestNames);
		return area;
	}

	private Combo createCombo(Composite container, String text, String[] items) {
		new Label(container, SWT.NONE).setText(text);
		// Read-only, so only listed items can be chosen and the selection index always maps into
		// the list.
		Combo combo = new Combo(container, SWT.READ_ONLY);
		combo.setItems(items);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return combo;
	}

	/**
	 * @param index the index of the chosen starting model among the alternatives, -1 for none
	 */
	public void setSourceIQModel(int index) {
		this.sourceIndex = index;
	}

	@Override
	protected void okPressed() {
		// An index of -1, nothing chosen, gives null.
		tuple.sourceArchitectureAlternative = getAlternative(sourceIndex);
		tuple.targetArchitectureAlternative = getAlternative(targetCombo.getSelectionIndex());
		int changeRequestIndex = changeRequestCombo.getSelectionIndex();
		// No selection leaves the change request null.
		tuple.changeRequest = changeRequestIndex < 0 ? null : analysisModel.getChangerequests().get(changeRequestIndex);
		// The tuple is filled before super closes the dialog and disposes the combos.
		super.okPressed();
	}

	private ArchitecturalAlternative getAlternative(int index) {
		return index < 0 ? null : analysisModel.getArchitecturealternatives().get(index);
	}
}
