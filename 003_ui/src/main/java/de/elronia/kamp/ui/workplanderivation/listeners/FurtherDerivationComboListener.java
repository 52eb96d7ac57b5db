/*
 * Sets the basic activity of a selection container from a combo box. A one-item combo always sets
 * REMOVE, while in a two-item combo index 0 sets CHANGE and index 1 sets REMOVE.
 */
package de.elronia.kamp.ui.workplanderivation.listeners;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

public class FurtherDerivationComboListener extends SelectionAdapter {

	private AbstractContainer container;
	private Combo combo;

	public FurtherDerivationComboListener(AbstractContainer container, Combo combo) {
		this.container = container;
		this.combo = combo;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
		super.widgetDefaultSelected(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		int selectedIndex = combo.getSelectionIndex();
		// The meaning of an index depends on the number of items. Any other item count, or a
		// two-item combo with no selection (index -1), leaves the container unchanged.
		switch(combo.getItemCount()){
			case 1:
				container.setBasicActivity(BasicActivity.REMOVE);
			break;
			case 2:
				switch (selectedIndex) {
					case 0:
						container.setBasicActivity(BasicActivity.CHANGE);
						break;
					case 1:
						container.setBasicActivity(BasicActivity.REMOVE);
						break;
					default:
				}
				break;
		}
		super.widgetSelected(e);
	}
}
