package de.elronia.kamp.ui.analysisoverview.providers;

import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of the result summary table: each target alternative of the analysis instances of the
 * analysis model given as input, once, in the order of the instances.
 */
public class SummaryTableContentProvider implements IStructuredContentProvider {

	private static final Logger logger = Logger.getLogger(SummaryTableContentProvider.class);

	@Override
	public Object[] getElements(Object inputElement) {
		// A LinkedHashSet keeps first-seen order and lists a target shared by several instances
		// only once.
		Set<Object> targets = new LinkedHashSet<Object>();
		for (EffortAnalysisInstance instance : ((MaintainabilityAnalysisModel) inputElement).getAnalysisinstances()) {
			// Instances without a target add no row.
			if (instance.getTargetArchitecturalAlternative() != null) {
				targets.add(instance.getTargetArchitecturalAlternative());
			}
		}
		return targets.toArray();
	}
}
