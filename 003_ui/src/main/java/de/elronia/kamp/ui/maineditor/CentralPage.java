package de.elronia.kamp.ui.maineditor;

import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.kamp.service.general.IDialogManager;
import de.elronia.kamp.service.general.IWizardManager;
import de.elronia.kamp.service.maineditor.ICentralPage;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.ui.maineditor.stacklayers.AnalysisInstanceLayer;
import de.elronia.kamp.ui.maineditor.stacklayers.PreparationLayer;
import de.elronia.kamp.ui.maineditor.stacklayers.WorkplanLayer;
import de.elronia.maintainabilitymodel.workplan.Workplan;

import org.apache.log4j.Logger;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * The editor's form. Its pages (preparation, analysis instances, workplan) are stacked, and the
 * one on top is shown.
 */
public class CentralPage implements ICentralPage {

	private static final Logger logger = Logger.getLogger(CentralPage.class);

	private Composite parent;
	private StackLayout stackLayout = new StackLayout();
	private FormToolkit toolkit;
	private ScrolledForm preparationForm;
	private ScrolledForm analysisInstanceForm;
	private ScrolledForm workplanForm;
	private AnalysisInstanceLayer analysisInstanceLayer = new AnalysisInstanceLayer();
	private WorkplanLayer workplanLayer = new WorkplanLayer();

	/**
	 * Builds the three pages in the parent and shows the preparation page.
	 */
	public CentralPage(Composite parent, AnalysisManager analysisManager, IMainEditor mainEditor,
			IDialogManager dialogManager, IWizardManager wizardManager) {
		this.parent = parent;
		// The stack layout shows only topControl; the three forms are all children of parent and
		// are stacked in it.
		parent.setLayout(stackLayout);
		// Made before createForm, which needs it.
		toolkit = new FormToolkit(parent.getDisplay());
		preparationForm = createForm("Preparation");
		new PreparationLayer().createPreparationPage(analysisManager, dialogManager, mainEditor, preparationForm);
		analysisInstanceForm = createForm("Analysis Instances");
		analysisInstanceLayer.createAnalysisInstancePage(analysisManager, parent.getDisplay(), analysisInstanceForm, mainEditor);
		workplanForm = createForm("Workplan");
		workplanLayer.createWorkplanPage(mainEditor, wizardManager, workplanForm);
		// The preparation page is shown first, after all three pages exist.
		setPreparationPageAsTopControl();
	}

	private ScrolledForm createForm(String title) {
		ScrolledForm form = toolkit.createScrolledForm(parent);
		form.setText(title);
		form.getBody().setLayout(new TableWrapLayout());
		return form;
	}

	private void showPage(ScrolledForm form) {
		stackLayout.topControl = form;
		// Lays the parent out again so the new top control gets the size, then reflows the form so
		// its scrollbars fit its current content.
		parent.layout();
		form.reflow(true);
	}

	/**
	 * Shows the workplan on the workplan page and brings that page to the top.
	 */
	public void showWorkplan(Workplan workplan, boolean editEfforts) {
		// The page is filled before it is brought up, so it is laid out with the new content.
		workplanLayer.showWorkplan(workplan, editEfforts);
		showPage(workplanForm);
	}

	@Override
	public void setAddCompositeActivityButtonVisible() {
		workplanLayer.setAddCompositeActivityButtonVisible();
		// The button changes the body's content, so the form is reflowed even when it is not on
		// top.
		workplanForm.reflow(true);
	}

	/**
	 * The architecture alternatives are on the preparation page.
	 */
	@Override
	public void setArchitectureAlternativePageAsTopControl() {
		showPage(preparationForm);
	}

	/**
	 * The change scenarios (an alternative changed by a change request) are the analysis instances.
	 */
	@Override
	public void setChangeScenarioPageAsTopControl() {
		showPage(analysisInstanceForm);
	}

	@Override
	public void setPreparationPageAsTopControl() {
		showPage(preparationForm);
	}
}
