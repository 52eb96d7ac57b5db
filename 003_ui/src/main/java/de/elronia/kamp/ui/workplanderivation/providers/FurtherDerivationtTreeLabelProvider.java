/*
 * Labels rows of the derivation tree in two columns. Column 0 holds a fixed word for the container
 * type, and column 1 holds the name of the model element that the container wraps. The element
 * types are tested one after another. A column index the switch does not handle falls through to
 * the later checks, and the method ends with an empty string. Every cell gets the "answerStyle"
 * font from a newly created SurfaceFactory, and label changes are never announced to listeners.
 */
package de.elronia.kamp.ui.workplanderivation.providers;

import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationSelectionContainer;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class FurtherDerivationtTreeLabelProvider implements ITableLabelProvider, ITableFontProvider {

	/**
	 * Column indices as the tree viewer numbers them: the type label comes first, then the name.
	 */
	private static final int COLUMN_TYPE = 0;
	private static final int COLUMN_NAME = 1;


	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		//TODO: search for matching Images
		return null;
	}



	@Override
	public String getColumnText(Object element, int columnIndex) {

		if (element instanceof CompositeTaskDerivationContainer)
		{
			switch (columnIndex) {
			case COLUMN_TYPE:
				// A composite task container is shown with the same "Component" type word as a
				// component container.
				return "Component";
			case COLUMN_NAME:
				// The name comes from the keyword of the task rationale, reached by casting the
				// container's activity to CompositeTask. An activity of any other type would throw
				// ClassCastException.
				return ((CompositeTask) ((CompositeTaskDerivationContainer) element).getActivity()).getTaskrationale().getKeyword();
			}
		}
		
		if (element instanceof ComponentSelectionContainer)
		{
			switch (columnIndex) {
			case COLUMN_TYPE:
				return "Component";
			case COLUMN_NAME:
				return ((ComponentSelectionContainer) element).getComponenttype().getName();
			}
		}
		if (element instanceof InterfaceSelectionContainer)
		{
			switch (columnIndex) {
			case COLUMN_TYPE:
				//maybe further differentiation w.r.t. input and output interface
				return "Interface";
			case COLUMN_NAME:
				return ((InterfaceSelectionContainer) element).getReferencedInterface().getName();
			}
		}
		if (element instanceof DataTypeSelectionContainer) {
			switch (columnIndex) {
			case COLUMN_TYPE:
				return "Datatype";
			case COLUMN_NAME:
				return ((DataTypeSelectionContainer) element).getType().getName();
			}
		}
		if (element instanceof InterfacePortSelectionContainer) {
			switch (columnIndex) {
			case COLUMN_TYPE:
				//maybe further differentiation w.r.t. input and output interface
				return "InterfacePort";
			case COLUMN_NAME:
				return ((InterfacePortSelectionContainer) element).getInterfaceport().getName();
			}
		}
		if (element instanceof OperationSelectionContainer) {
			switch (columnIndex) {
			case COLUMN_TYPE:
				return "Operation";
			case COLUMN_NAME:
				return ((OperationSelectionContainer) element).getOperation().getName();
			}
		}
		// Unknown element types and column indices other than 0 or 1 get an empty label.
		return "";
	}

	@Override
	public void addListener(ILabelProviderListener listener) {}

	@Override
	public void dispose() {}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// Returning false means that property updates never force a row to be relabelled.
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {}

	@Override
	public Font getFont(Object element, int columnIndex) {
		// A new SurfaceFactory is created for each cell, and the font is looked up by the
		// "answerStyle" key.
		return new SurfaceFactory().getFontStyle().get("answerStyle");
	}

}
