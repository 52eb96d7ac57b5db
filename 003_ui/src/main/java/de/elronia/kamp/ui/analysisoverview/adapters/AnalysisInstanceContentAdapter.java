package de.elronia.kamp.ui.analysisoverview.adapters;

import de.elronia.kamp.service.analysisinstance.IAnalysisInstanceManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.ui.analysisoverview.providers.AnalysisInstanceConstants;
import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.kamp.ui.maineditor.stacklayers.AnalysisInstanceLayer;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Added to the analysis model: keeps the instance table's rows and their buttons current. Each row
 * gets the buttons derive and edit workplan, edit efforts and show result summary, enabled by the
 * instance manager's rules through an {@link AnalysisInstanceItemAdapter} on the row's instance.
 * The rows are rebuilt after the running command has finished, because the remove command disposes
 * its row itself after removing the instance.
 */
public class AnalysisInstanceContentAdapter extends AdapterImpl {

	private static final Logger logger = Logger.getLogger(AnalysisInstanceContentAdapter.class);

	private Table table;
	private TableViewer tableViewer;
	private IAnalysisInstanceManager analysisInstanceManager;
	private IMainEditor mainEditor;
	private AnalysisInstanceLayer layer;
	private SurfaceFactory factory = new SurfaceFactory();
	/**
	 * Holds every cell editor of the rows, including the result summary one from the layer, so a
	 * rebuild can dispose them all.
	 */
	private List<TableEditor> editors = new ArrayList<TableEditor>();
	/**
	 * Remembers the adapter added to each instance, so a rebuild can take it off again.
	 */
	private Map<EffortAnalysisInstance, AnalysisInstanceItemAdapter> itemAdapters = new HashMap<EffortAnalysisInstance, AnalysisInstanceItemAdapter>();

	/**
	 * Builds the buttons of the table's current rows.
	 * @param table the instance table
	 * @param tableViewer its viewer
	 * @param analysisInstanceManager the manager running the row actions
	 * @param mainEditor the editor the row actions show the workplan in
	 * @param layer the page, laid out again after the rows changed
	 */
	public AnalysisInstanceContentAdapter(Table table, TableViewer tableViewer, IAnalysisInstanceManager analysisInstanceManager,
			IMainEditor mainEditor, AnalysisInstanceLayer layer) {
		this.table = table;
		this.tableViewer = tableViewer;
		this.analysisInstanceManager = analysisInstanceManager;
		this.mainEditor = mainEditor;
		this.layer = layer;
		updateRows();
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Any notification, touches included, schedules a full rebuild. It runs later on the UI
		// thread, after the current command has finished.
		if (!table.isDisposed()) {
			table.getDisplay().asyncExec(new Runnable() {
				public void run() {
					updateRows();
				}
			});
		}
	}

	private void updateRows() {
		// The table may have been disposed between scheduling and running.
		if (table.isDisposed()) {
			return;
		}
		for (TableEditor editor : editors) {
			// Disposing the cell's composite also disposes the buttons in it.
			editor.getEditor().dispose();
			editor.dispose();
		}
		editors.clear();
		// Old adapters are removed so an instance does not collect adapters or keep updating
		// disposed buttons.
		for (Map.Entry<EffortAnalysisInstance, AnalysisInstanceItemAdapter> entry : itemAdapters.entrySet()) {
			entry.getKey().eAdapters().remove(entry.getValue());
		}
		itemAdapters.clear();
		// The viewer is refreshed before its items are read, so the rows match the current
		// instances.
		tableViewer.refresh();
		for (TableItem item : table.getItems()) {
			// The viewer sets each item's data to its instance.
			EffortAnalysisInstance instance = (EffortAnalysisInstance) item.getData();
			AnalysisInstanceItemAdapter itemAdapter = new AnalysisInstanceItemAdapter(analysisInstanceManager, instance);
			Composite workplanButtons = createCell(item, AnalysisInstanceConstants.MAINTABLECOLUMN_INDEX_WORKPLAN);
			itemAdapter.setDeriveWorkplanButton(factory.createButton(workplanButtons, "Derive", new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					analysisInstanceManager.deriveWorkPlanForAnalysisInstance(instance, mainEditor);
				}
			}));
			itemAdapter.setEditWorkplanButton(factory.createButton(workplanButtons, "Edit", new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					analysisInstanceManager.editWorkPlanForAnalysisInstance(instance, mainEditor);
				}
			}));
			itemAdapter.setEditEffortsButton(factory.createButton(createCell(item, AnalysisInstanceConstants.MAINTABLECOLUMN_INDEX_EFFORT_ESTIMATION),
					"Edit", new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							analysisInstanceManager.editEffortEstimates(instance, mainEditor);
						}
					}));
			// The layer builds the result summary cell; its editor is kept here so the next
			// rebuild disposes it.
			editors.add(layer.createResultSummaryButton(item, AnalysisInstanceConstants.MAINTABLECOLUMN_INDEX_RESULT_SUMMARY, table,
					analysisInstanceManager, itemAdapter, instance, mainEditor));
			// Sets the enabled states once now. After that the adapter updates them on every
			// change of the instance.
			itemAdapter.updateButtons();
			instance.eAdapters().add(itemAdapter);
			itemAdapters.put(instance, itemAdapter);
		}
		// The page is laid out again because rows and cells may have changed.
		layer.layout();
	}

	/**
	 * The composite fills the whole cell, and its editor is recorded for disposal on the next
	 * rebuild.
	 */
	private Composite createCell(TableItem item, int column) {
		Composite composite = factory.createButtonComposite(table);
		TableEditor editor = new TableEditor(table);
		editor.grabHorizontal = true;
		editor.grabVertical = true;
		editor.setEditor(composite, item, column);
		editors.add(editor);
		return composite;
	}
}
