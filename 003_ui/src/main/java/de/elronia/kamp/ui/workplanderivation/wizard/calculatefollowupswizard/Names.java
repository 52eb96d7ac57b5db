package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard;

/**
 * Column headings of the follow-up wizard's tables.
 */
public class Names {

	/**
	 * @return the headings of the connected-components table: the component name, then the column of its "Select" button
	 */
	public static String[] getHeadingsForConnectedCompsTable() {
		return new String[] {"Connected Component", "Select"};
	}
}
