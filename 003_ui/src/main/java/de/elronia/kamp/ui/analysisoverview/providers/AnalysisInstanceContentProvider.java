package de.elronia.kamp.ui.analysisoverview.providers;

import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of the instance table: the analysis instances of the analysis model given as input.
 */
public class AnalysisInstanceContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ((MaintainabilityAnalysisModel) inputElement).getAnalysisinstances().toArray();
	}
}
