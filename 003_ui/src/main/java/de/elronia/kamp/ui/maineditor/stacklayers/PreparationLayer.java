/*
 * Builds the preparation page once per form through createPreparationPage, which must run first
 * because it sets the display and the outer composite that the private helpers read. Each of the
 * two tables is made by createTableSection (a titled section with a one-column client holding the
 * table), is given a TableViewer over the model's live list by createViewer, and gets a row of
 * buttons that createButtons places above it. Every button made here is collected in widgets. An
 * adapter added to the model refreshes the matching viewer when a notification names the
 * alternatives or change requests feature.
 */
package de.elronia.kamp.ui.maineditor.stacklayers;

import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.kamp.service.general.IDialogManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.ui.general.ActivityImageProvider;
import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.kamp.ui.maineditor.listeners.GoToChangeScenarioPageListener;
import de.elronia.kamp.ui.preparation.listeners.EditDeveloperStructureListener;
import de.elronia.kamp.ui.preparation.listeners.PreparationAddChangeRequestListener;
import de.elronia.kamp.ui.preparation.listeners.PreparationArchitectureTableSelectionListener;
import de.elronia.kamp.ui.preparation.listeners.PreparationCheckAnnotationsListener;
import de.elronia.kamp.ui.preparation.listeners.PreparationEditAlternativeListener;
import de.elronia.kamp.ui.preparation.listeners.PreparationEditChangeRequestListener;
import de.elronia.kamp.ui.preparation.listeners.PreparationLoadSelectionListener;
import de.elronia.kamp.ui.preparation.listeners.PreparationRemoveArchitectureListener;
import de.elronia.kamp.ui.preparation.listeners.PreparationRemoveChangeRequestListener;
import de.elronia.maintainabilitymodel.main.MainPackage;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Builds the preparation page: the architecture alternatives and the change requests of the
 * analysis model, each in a table with its buttons. The tables are refreshed when the model's
 * alternatives or change requests change.
 */
public class PreparationLayer {

	private static final Logger logger = Logger.getLogger(PreparationLayer.class);

	/**
	 * The factory creates its form toolkit on the first build call with this page's display, and
	 * every widget here is made with that toolkit.
	 */
	private SurfaceFactory factory = new SurfaceFactory();
	/**
	 * Receives each button made by createHorizontalButtonsForEclipseForm on this page.
	 */
	private List<Widget> widgets = new ArrayList<Widget>();
	/**
	 * Set at the start of createPreparationPage; createTableSection and createButtons read it, so
	 * they only work after that assignment.
	 */
	private Display display;
	/**
	 * The one-column outer composite; sections and the navigation button stack in it in creation
	 * order: alternatives, change requests, then the button.
	 */
	private Composite comp;

	/**
	 * Builds the page in the form's body.
	 */
	public void createPreparationPage(final AnalysisManager analysisManager, final IDialogManager dialogManager,
			final IMainEditor mainEditor, ScrolledForm form) {
		display = form.getDisplay();
		// Fills the form body horizontally, is aligned to the top and grabs free horizontal space.
		comp = factory.createCompositeForEclipseForm(display, form.getBody(), SWT.NONE, SWT.TOP, true, 1, 1);
		final MaintainabilityAnalysisModel model = analysisManager.getAnalysisModel();

		final Table alternativesTable = createTableSection("Architecture Alternatives", "Name", "Architecture Model");
		// The viewer's input is the model's own list, not a copy, so a later refresh shows
		// elements added or removed in the model.
		final TableViewer alternativesViewer = createViewer(alternativesTable, model.getArchitecturealternatives());
		alternativesTable.addSelectionListener(new PreparationArchitectureTableSelectionListener(alternativesTable));
		// The developer structure button shows the listener's message, then maps the components of
		// the selected alternative's architecture model to developers.
		SelectionAdapter editDeveloperStructureListener = new EditDeveloperStructureListener(display) {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Calling super first shows the listener's message before the dialog opens.
				super.widgetSelected(e);
				// getSelectionIndex is -1 when no row is selected, so no dialog opens; otherwise
				// the row's data is the alternative that the viewer stored.
				if (alternativesTable.getSelectionIndex() >= 0)
					dialogManager.openMapElementsToDevelopersDialog(model.getWorkorganisationmodel(),
							((ArchitecturalAlternative) alternativesTable.getSelection()[0].getData()).getArchitecturemodel(), display, mainEditor);
			}
		};
		// Texts, listeners and images are matched by index. The loop runs over the listeners, so
		// texts and images need at least as many entries (five here).
		createButtons(alternativesTable, new String[] {"Load", "Edit", "Remove", "Check Annotations", "Developer Structure"},
				new SelectionAdapter[] {new PreparationLoadSelectionListener(analysisManager),
						new PreparationEditAlternativeListener(alternativesTable, analysisManager),
						new PreparationRemoveArchitectureListener(analysisManager, alternativesTable),
						new PreparationCheckAnnotationsListener(alternativesTable, analysisManager),
						editDeveloperStructureListener},
				new Image[] {ActivityImageProvider.getIconForAddButton(), ActivityImageProvider.getIconForEditButton(),
						ActivityImageProvider.getIconForDeleteButton(), ActivityImageProvider.getRunIcon(), ActivityImageProvider.getIconForEditButton()});

		Table changeRequestTable = createTableSection("Change Requests", "Name");
		final TableViewer changeRequestViewer = createViewer(changeRequestTable, model.getChangerequests());
		createButtons(changeRequestTable, new String[] {"Add", "Edit", "Remove"},
				new SelectionAdapter[] {new PreparationAddChangeRequestListener(changeRequestTable, analysisManager),
						new PreparationEditChangeRequestListener(changeRequestTable, analysisManager),
						new PreparationRemoveChangeRequestListener(changeRequestTable, analysisManager)},
				new Image[] {ActivityImageProvider.getIconForAddButton(), ActivityImageProvider.getIconForEditButton(),
						ActivityImageProvider.getIconForDeleteButton()});

		// A single right-aligned button with an arrow icon that switches to the analysis instance
		// page.
		factory.createHorizontalButtonsForEclipseForm(display, comp, new String[] {"Analysis Instances"},
				new SelectionAdapter[] {new GoToChangeScenarioPageListener(mainEditor)}, SWT.RIGHT, 1, false,
				new Image[] {ActivityImageProvider.getArrowRightIcon()}, widgets);

		// The edit commands send touch notifications with the ids of the alternatives and the change
		// requests features.
		model.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				// The id is taken relative to MaintainabilityAnalysisModel; notifications for any
				// other feature match neither check and cause no refresh.
				int featureID = notification.getFeatureID(MaintainabilityAnalysisModel.class);
				if (featureID == MainPackage.MAINTAINABILITY_ANALYSIS_MODEL__ARCHITECTUREALTERNATIVES)
					alternativesViewer.refresh();
				if (featureID == MainPackage.MAINTAINABILITY_ANALYSIS_MODEL__CHANGEREQUESTS)
					changeRequestViewer.refresh();
			}
		});
	}

	private Table createTableSection(String title, String... captions) {
		Section section = factory.createSection(comp, title, Section.TITLE_BAR, 1, false, display, 1);
		// The font is the 9-point system font named "answerStyle", which getFontStyle builds when
		// it is first called for the current display.
		section.setFont(SurfaceFactory.getFontStyle().get("answerStyle"));
		Composite client = factory.createCompositeForEclipseForm(display, section, SWT.NONE, SWT.TOP, true, 1, 1);
		section.setClient(client);
		// Each caption becomes a 150-pixel column; header and grid lines are shown and the table
		// fills its cell.
		Table table = factory.createTableWithToolkit(display, client, SWT.BORDER | SWT.FULL_SELECTION, captions, true, SWT.FILL, 1);
		// Width 0 leaves maxWidth unset, so the table's height is hinted at 120 pixels with no
		// width limit and no vertical grab.
		factory.setSizeForControl(table, 0, 120, false);
		return table;
	}

	/**
	 * Puts a row of buttons above the table.
	 */
	private void createButtons(Table table, String[] texts, SelectionAdapter[] listeners, Image[] images) {
		// The buttons go into the table's parent (the section client) after the table, with one
		// column per text so they all sit in one row.
		Composite buttons = factory.createHorizontalButtonsForEclipseForm(display, table.getParent(), texts, listeners,
				SWT.LEFT, texts.length, false, images, widgets);
		// moveBelow puts the table after the buttons in the client's child order, and the layout
		// follows that order, so the buttons appear above the table.
		table.moveBelow(buttons);
	}

	/**
	 * Shows the list in the table, one row an element in list order, with the element as the row's
	 * data.
	 */
	private TableViewer createViewer(Table table, List<?> input) {
		// The viewer wraps the existing table and uses the columns createTableSection already
		// made.
		TableViewer viewer = new TableViewer(table);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new PreparationTableLabelProvider());
		viewer.setInput(input);
		return viewer;
	}

	/**
	 * Name and architecture model of an alternative; name of a change request.
	 */
	private static class PreparationTableLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// For an alternative, column 0 shows its name and any other column shows its
			// architecture model's name, or "" when there is no model.
			if (element instanceof ArchitecturalAlternative) {
				ArchitecturalAlternative alternative = (ArchitecturalAlternative) element;
				return columnIndex == 0 ? alternative.getName()
						: alternative.getArchitecturemodel() == null ? "" : alternative.getArchitecturemodel().getName();
			}
			// Every other element is cast to ChangeRequest; its table has one column, so only the
			// name is shown.
			return ((ChangeRequest) element).getName();
		}
	}
}
