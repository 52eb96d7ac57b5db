/*
 * Builds the analysis instance page inside a scrolled form: an add and remove button section, the
 * table of analysis instances, a result summary section, a button back to the preparation page and
 * an export button. Every widget created is recorded in the widgets list so disposeWidgets can
 * tear the page down before it is rebuilt. createAnalysisInstancePage must run before layout or
 * createResultSummaryButton, since those use the composite and factory it sets. Both tables take
 * the analysis model as viewer input and also register EMF adapters on that model. The main
 * table's adapter is also given this layer.
 */
package de.elronia.kamp.ui.maineditor.stacklayers;

import de.elronia.kamp.service.analysisinstance.IAnalysisInstanceManager;
import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.ui.analysisoverview.adapters.AnalysisInstanceContentAdapter;
import de.elronia.kamp.ui.analysisoverview.adapters.AnalysisInstanceItemAdapter;
import de.elronia.kamp.ui.analysisoverview.adapters.SummaryTableContentAdapter;
import de.elronia.kamp.ui.analysisoverview.listeners.AddAnalysisInstanceSelectionListener;
import de.elronia.kamp.ui.analysisoverview.listeners.AnalysisInstanceRemoveArchitectureSelectionListener;
import de.elronia.kamp.ui.analysisoverview.listeners.ExportToResultmodelListener;
import de.elronia.kamp.ui.analysisoverview.listeners.ShowResultSummaryButtonListener;
import de.elronia.kamp.ui.analysisoverview.providers.AnalysisInstanceConstants;
import de.elronia.kamp.ui.analysisoverview.providers.AnalysisInstanceContentProvider;
import de.elronia.kamp.ui.analysisoverview.providers.AnalysisInstanceLabelProvider;
import de.elronia.kamp.ui.analysisoverview.providers.SummaryTableContentProvider;
import de.elronia.kamp.ui.analysisoverview.providers.SummaryTableLabelProvider;
import de.elronia.kamp.ui.general.ActivityImageProvider;
import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.kamp.ui.maineditor.listeners.GoToArchitectureAlternativePageListener;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;

public class AnalysisInstanceLayer {

	private static final Logger logger = Logger.getLogger(AnalysisInstanceLayer.class);

	/**
	 * Holds each widget this layer creates; disposeWidgets disposes them all and starts an empty
	 * list, and the finalizer does the same on the UI thread.
	 */
	private List<Widget> widgets;
	/**
	 * Made anew by createAnalysisInstancePage and null before it, so createResultSummaryButton
	 * cannot run on a page that was never built.
	 */
	private SurfaceFactory factory;
	private Composite comp;
	private Display display;
	private Table table;
	private AnalysisManager analysisManager;
	private IMainEditor mainEditorUI;
	private TableViewer tableViewer;

	/**
	 * @return the widgets
	 */
	public List<Widget> getWidgets() {
		return widgets;
	}

	public AnalysisInstanceLayer() {
		// On a new object the list is still null, so this call only creates the empty list.
		disposeWidgets();
	}

	public void disposeWidgets() {
		// The null check covers the constructor's call; an empty list needs no loop.
		if (widgets != null && !widgets.isEmpty()) {
			for (Widget widget : widgets) {
				widget.dispose();
			}
		}
		// The old list is replaced, so widgets already disposed are not disposed again by a later
		// call.
		widgets = new ArrayList<Widget>();
	}

	public void createAnalysisInstancePage(final AnalysisManager analysisManager, Display display,
			ScrolledForm form, IMainEditor mainEditorUI) {
		this.display = display;
		this.mainEditorUI = mainEditorUI;
		this.analysisManager = analysisManager;

		// A fresh factory per build; its cleanup is called only from the finalizer.
		factory = new SurfaceFactory();
		comp = factory.createCompositeForEclipseForm(display, form.getBody(), SWT.NONE, SWT.TOP, true, 1, 1);
		widgets.add(comp);

		createAnalysisInstancesTable();
		factory.setSizeForControl(table, 0, 300 , false);
		// The button section must be built after the table, because its add and remove listeners
		// take the table reference, which is null until createAnalysisInstancePage has created it.
		Section buttonSection = createButtonSection();
		//Place the table after the button section in the layout order
		table.moveBelow(buttonSection);
		
		// The summary section follows the table in comp's child order, then the page's navigation
		// and export buttons.
		createNavigationButton(createSummaryTable());
		createExportInResultModelButton(form);
	}

	/**
	 * Needs comp, factory, display, analysisManager and mainEditorUI already set by
	 * createAnalysisInstancePage; it sets the table and tableViewer fields.
	 */
	private void createAnalysisInstancesTable() {
		
		//TABLE       
		table = this.factory.createTableForAnalysisInstanceLayer(display, comp, SWT.BORDER | SWT.FULL_SELECTION,
				AnalysisInstanceConstants.getMainTableCaptions(), true, SWT.TOP, 1);
		 
		/**
		 * Prevents height of row from being "auto-calculated", e.g. by word wrap: 
		 * all rows have equal height 30 
		 */
		table.addListener(SWT.MeasureItem, new Listener() {
	      public void handleEvent(Event event) {	
	        event.height = 30;
	      }	
	    });
		 
		 
		widgets.add(table);

		//TABLEVIEWER
		tableViewer = new TableViewer(table);
        // The content provider takes rows from the analysis model set as input below, and the
        // label provider fills the cells.
        tableViewer.setContentProvider(new AnalysisInstanceContentProvider());
        tableViewer.setLabelProvider(new AnalysisInstanceLabelProvider());
        
        //SETTING INPUT
        tableViewer.setInput(analysisManager.getAnalysisModel());
        // Registered on the analysis model itself, the adapter is notified by EMF of that model's
        // changes and gets the table, viewer, instance manager, editor and this layer to act on
        // them.
        analysisManager.getAnalysisModel().eAdapters().add(new AnalysisInstanceContentAdapter(table, tableViewer, analysisManager.getAnalysisInstanceManager(),mainEditorUI, this));

        //Text Alignment in Table Rows
        table.getColumn(AnalysisInstanceConstants.MAINTABLECOLUMN_INDEX_RESULT_SUMMARY).setAlignment(SWT.CENTER);
    	//Hide the Work Complexity column
    	setWorkComplexityColumnInvisible(table);
	}

	/**
	 * Builds a titled section whose client is a compact table fed from the same analysis model as
	 * the main table, and returns that section.
	 */
	private Section createSummaryTable() {
		//create section
		Section effortSummaryTableSection = factory.createSection(comp, "Result Summary", Section.TITLE_BAR, 2, false, display ,1);
		// The font comes from the factory's shared style map under the key "answerStyle".
		effortSummaryTableSection.setFont(SurfaceFactory.getFontStyle().get("answerStyle"));
		widgets.add(effortSummaryTableSection);
		effortSummaryTableSection.marginHeight=10;
		Table summaryTable = factory.createTableWithToolkit(display, effortSummaryTableSection, SWT.FULL_SELECTION, AnalysisInstanceConstants.getSummaryTableCaptions(), false, SWT.LEFT, 1);
		//Hide the table headers and lines to get a more compact Summary Results table
		summaryTable.setHeaderVisible(false);
		summaryTable.setLinesVisible(false);

		widgets.add(summaryTable);

		//prevents that rows with empty cells are cut
		summaryTable.addListener(SWT.MeasureItem, new Listener() {
	      public void handleEvent(Event event) {	
	        event.height = 25;
	      }	
	    });
		
		//create tableviewer and set input
		TableViewer tv = new TableViewer(summaryTable);
		tv.setContentProvider(new SummaryTableContentProvider());
		// Besides receiving it as viewer input, the label provider is also given the analysis
		// model directly.
		tv.setLabelProvider(new SummaryTableLabelProvider(analysisManager.getAnalysisModel()));
		tv.setInput(analysisManager.getAnalysisModel());
		factory.setSizeForControl(summaryTable, 0, 100, false );
		
		// A second adapter on the same model, this one tied only to the summary table and its
		// viewer.
		SummaryTableContentAdapter adapter = new SummaryTableContentAdapter(summaryTable, tv);
		analysisManager.getAnalysisModel().eAdapters().add(adapter);
		
		// Making the table the section's client places it inside the section instead of beside it.
		effortSummaryTableSection.setClient(summaryTable);
		return effortSummaryTableSection;
	}

	private Section createButtonSection() {
		Section buttonSection = factory.createSection(comp, "Analysis Instance", Section.TITLE_BAR, 2, false, display,1);
		buttonSection.setFont(SurfaceFactory.getFontStyle().get("answerStyle"));
		widgets.add(buttonSection);
		
		//listener
		SelectionAdapter[] listenerArray = {new AddAnalysisInstanceSelectionListener(table, analysisManager), new AnalysisInstanceRemoveArchitectureSelectionListener(analysisManager, table)};

		//create buttons
		String[] toolTipText = {"",""};
		// The images are listed in the same order as the listeners, add first and delete second,
		// and both tooltips are empty.
		Image[] buttonImage = {ActivityImageProvider.getIconForAddButton(),ActivityImageProvider.getIconForDeleteButton()};
		Composite buttonComposite = factory.createHorizontalButtonsForEclipseForm(this.display,buttonSection , toolTipText, listenerArray, SWT.TOP, 4, false, buttonImage, widgets);
		buttonSection.setClient(buttonComposite);
		
		return buttonSection;
	}

	/**
	 * Create navigation button to go back to the preparation page
	 */
	private void createNavigationButton(Section effortSummaryTableSection) { 
		//create buttons
		String[] buttonText = {"Preparation Page"};
		// One button, labelled "Preparation Page" with a left arrow, whose listener puts the
		// architecture alternative page on top of the central page.
		Composite buttonComposite = factory.createHorizontalButtonsForEclipseForm(this.display, comp, buttonText, 
				new SelectionAdapter[]{new GoToArchitectureAlternativePageListener(mainEditorUI)}, SWT.FILL, 4, false, 
				new Image[]{ActivityImageProvider.getArrowLeftIcon()}, widgets);
		this.widgets.add(buttonComposite);
	}

	/**
	 * The column is found by caption rather than index; width zero and no resizing hide it while
	 * keeping it in the table, so column indices stay unchanged. If no caption matches, nothing
	 * changes.
	 */
	private void setWorkComplexityColumnInvisible(Table table) {
		for (TableColumn column : table.getColumns()) {
    		if ("Work Complexity".equals(column.getText())) {
				column.setWidth(0);
				column.setResizable(false);
			} //if
    	}
	}
	
	
	private void createExportInResultModelButton(ScrolledForm form) {
		//create export to effort result model button
		Button exportInResultModelButton = new Button (comp, SWT.NONE);
		// Each build creates a new export icon image through ActivityImageProvider.
		exportInResultModelButton.setImage(ActivityImageProvider.getIconForExportButton());
		exportInResultModelButton.setText("Export to result model");
		widgets.add(exportInResultModelButton);
		// Places the button at the left of a single column and lets it take up extra horizontal
		// space.
		TableWrapData data = new TableWrapData();
		data.align = TableWrapData.LEFT;
		data.grabHorizontal = true;
		data.colspan = 1;
		exportInResultModelButton.setLayoutData(data);
		// The listener gets the resource set of the main editor's editing domain along with the
		// analysis manager and the editor.
		exportInResultModelButton.addSelectionListener(new ExportToResultmodelListener(analysisManager, mainEditorUI.getEditingDomain().getResourceSet(), mainEditorUI));
	}
	
	public TableViewer getTableViewer() {
		return tableViewer;
	}
	/**
	 * Puts a "Show" button into one cell of the given table and returns the TableEditor that keeps
	 * it there. Needs the factory from createAnalysisInstancePage, and records both new widgets
	 * for disposal.
	 */
	public TableEditor createResultSummaryButton(TableItem item, int column,
			Table table, IAnalysisInstanceManager analysisInstanceManager, 
			AnalysisInstanceItemAdapter itemAdapter, EffortAnalysisInstance effortAnalysisInstance,  IMainEditor mainEditor) {
		
		Composite buttonComposite = factory.createButtonComposite(table);
		Button editButton  = factory.createButton(buttonComposite, "Show", new ShowResultSummaryButtonListener(analysisInstanceManager, effortAnalysisInstance, mainEditor));
		// The button starts disabled; the item adapter is the one that holds it afterwards.
		editButton.setEnabled(false);
		//Add editButton to adapter, so it can be enabled when needed
		itemAdapter.setShowResultSummaryButton(editButton);
		
		widgets.add(buttonComposite);
		widgets.add(editButton);
		
		// The editor keeps the button composite positioned over the cell; it is returned so the
		// caller can keep or release it.
		final TableEditor editor = new TableEditor(table);
		//The editor must have the same size as the cell
		editor.grabHorizontal = true;
		editor.grabVertical = true;
		
		editor.setEditor(buttonComposite, item, column);
		// Lays the composite out right away so the button shows in the cell without waiting for a
		// table resize.
		editor.layout();
		return editor;
	}

	/**
	 * Passing true twice makes the form body re-lay out comp and every descendant, not only
	 * changed children, before it is redrawn.
	 */
	public void layout() {
		comp.getParent().layout(true, true);
		comp.getParent().redraw();
	}
	/**
	 * Only runs when the garbage collector finalizes this object, at no fixed time, so it cannot
	 * replace calling disposeWidgets explicitly. The widgets may be disposed only on the UI
	 * thread, so the cleanup is handed to the display of a built page.
	 */
	@Override
	protected void finalize() throws Throwable {
		// display is null when the page was never built, and then there is nothing to clean up.
		if (display != null && !display.isDisposed()) {
			// Finalizers do not run on the UI thread, so the disposal is queued on the display
			// with asyncExec.
			display.asyncExec(new Runnable() {
				public void run() {
					disposeWidgets();
					// factory is set together with display in createAnalysisInstancePage, so it is
					// not null whenever this runs.
					factory.cleanup();
				}
			});
		}
		// The superclass finalizer still runs whether or not the cleanup was queued.
		super.finalize();
	}
}
