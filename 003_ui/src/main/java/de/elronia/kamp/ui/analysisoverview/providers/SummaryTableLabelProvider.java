package de.elronia.kamp.ui.analysisoverview.providers;

import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.Task;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The texts of the result summary table: the target alternative's name and its accumulated effort,
 * the sum of the aggregated time estimates of the workplans of all instances with that target.
 */
public class SummaryTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	private static final Logger logger = Logger.getLogger(SummaryTableLabelProvider.class);

	private MaintainabilityAnalysisModel analysisModel;

	/**
	 * @param analysisModel the analysis model shown, whose instances give the efforts (a removed
	 *            alternative is no longer in it)
	 */
	public SummaryTableLabelProvider(MaintainabilityAnalysisModel analysisModel) {
		this.analysisModel = analysisModel;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		ArchitecturalAlternative alternative = (ArchitecturalAlternative) element;
		if (columnIndex == AnalysisInstanceConstants.SUMMARYTABLE_INDEX_ARCHITECTURE_ALTERNATIVE) {
			return alternative.getName();
		}
		// Every column but the alternative's shows the accumulated effort.
		double effort = 0;
		for (EffortAnalysisInstance instance : analysisModel.getAnalysisinstances()) {
			// Matches by identity with the row's alternative. Instances without a workplan add
			// nothing.
			if (instance.getTargetArchitecturalAlternative() == alternative && instance.getWorkplan() != null) {
				for (Task task : instance.getWorkplan().getTasks()) {
					// E.g. tasks of 2.0 and 3.0 in one workplan plus 1.5 in another instance with
					// the same target give 6.5.
					effort += task.getAggregatedTimeEstimate();
				}
			}
		}
		// String.valueOf of a double, so no effort shows as "0.0".
		return String.valueOf(effort);
	}
}
