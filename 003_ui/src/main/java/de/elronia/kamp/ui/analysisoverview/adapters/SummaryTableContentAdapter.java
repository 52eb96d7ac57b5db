package de.elronia.kamp.ui.analysisoverview.adapters;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;

/**
 * Added to the analysis model: refreshes the result summary table on any change in the model,
 * e.g. a new instance or an edited effort estimate in a workplan.
 */
public class SummaryTableContentAdapter extends EContentAdapter {

	private static final Logger logger = Logger.getLogger(SummaryTableContentAdapter.class);

	private Table summaryTable;
	private TableViewer tableViewer;

	/**
	 * Constructor
	 * @param summaryTable the summary table
	 * @param tableViewer its viewer
	 */
	public SummaryTableContentAdapter(Table summaryTable, TableViewer tableViewer) {
		this.summaryTable = summaryTable;
		this.tableViewer = tableViewer;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Super keeps this adapter on newly added contents, so changes deep in workplans also
		// arrive.
		super.notifyChanged(notification);
		// Refreshes at once in the notifying call. The check keeps a disposed table from being
		// refreshed.
		if (!summaryTable.isDisposed()) {
			tableViewer.refresh();
		}
	}
}
