package de.elronia.kamp.ui.workplanderivation.data;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TableItem;

/**
 * Ties a selection container to the controls of its row on a derivation wizard page: the
 * checkbox, the basic-activity combo and the table item.
 */
public abstract class ContainerDecoratorSuperclass {

	private static final Logger logger = Logger.getLogger(ContainerDecoratorSuperclass.class);

	/**
	 * All three controls are null until the page building the row sets them, and listeners read
	 * them from here.
	 */
	private Button checkbox;
	private Combo combo;
	private TableItem tableItem;

	/**
	 * @return the selection container shown in the row
	 */
	public abstract AbstractContainer getContainer();

	/**
	 * @return the checkbox of the row
	 */
	public Button getCheckbox() {
		return checkbox;
	}

	/**
	 * @param checkbox the checkbox of the row
	 */
	public void setCheckbox(Button checkbox) {
		this.checkbox = checkbox;
	}

	/**
	 * @return the basic-activity combo of the row
	 */
	public Combo getCombo() {
		return combo;
	}

	/**
	 * @param combo the basic-activity combo of the row
	 */
	public void setCombo(Combo combo) {
		this.combo = combo;
	}

	/**
	 * @return the table item of the row
	 */
	public TableItem getTableItem() {
		return tableItem;
	}

	/**
	 * @param tableItem the table item of the row
	 */
	public void setTableItem(TableItem tableItem) {
		this.tableItem = tableItem;
	}
}
