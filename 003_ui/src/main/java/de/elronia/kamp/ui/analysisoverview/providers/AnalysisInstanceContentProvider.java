package de.elronia.kamp.ui.analysisoverview.providers;

import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of the instance table: the analysis instances of the analysis model given as input.
 */
public class AnalysisInstanceContentProvider implements IStructuredContentProvider {

	private static final Logger logger = Logger.getLogger(AnalysisInstanceContentProvider.class);

	@Override
	public Object[] getElements(Object inputElement) {
		// The input must be a MaintainabilityAnalysisModel. Rows follow the order of its analysis
		// instances.
		return ((MaintainabilityAnalysisModel) inputElement).getAnalysisinstances().toArray();
	}
}
