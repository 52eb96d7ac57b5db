package de.elronia.kamp.ui.analysisoverview.providers;

import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The texts of the instance table: the target alternative (with the source it starts from) and the
 * change request. The workplan, effort estimation and result summary columns hold the row's buttons
 * and no text.
 */
public class AnalysisInstanceLabelProvider extends LabelProvider implements ITableLabelProvider {

	private static final Logger logger = Logger.getLogger(AnalysisInstanceLabelProvider.class);

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		EffortAnalysisInstance instance = (EffortAnalysisInstance) element;
		switch (columnIndex) {
		case AnalysisInstanceConstants.MAINTABLECOLUMN_INDEX_ARCHITECTURE_ALTERNATIVE:
			ArchitecturalAlternative source = instance.getArchitecturalalternative();
			// E.g. "next (from base)". A missing target gives an empty name, and a missing source
			// drops the suffix.
			return getName(instance.getTargetArchitecturalAlternative())
					+ (source == null ? "" : " (from " + source.getName() + ")");
		case AnalysisInstanceConstants.MAINTABLECOLUMN_INDEX_CHANGE_REQUEST:
			// An instance without a change request shows an empty cell.
			return instance.getChangerequest() == null ? "" : instance.getChangerequest().getName();
		default:
			return "";
		}
	}

	private String getName(ArchitecturalAlternative alternative) {
		return alternative == null ? "" : alternative.getName();
	}
}
