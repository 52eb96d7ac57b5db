package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard;

import org.apache.log4j.Logger;

/**
 * Column headings of the follow-up wizard's tables.
 */
public class Names {

	private static final Logger logger = Logger.getLogger(Names.class);

	/**
	 * @return the headings of the connected-components table: the component name, then the column of its "Select" button
	 */
	public static String[] getHeadingsForConnectedCompsTable() {
		// The order matches the label provider's columns: index 0 is the name, index 1 the Select
		// button.
		return new String[] {"Connected Component", "Select"};
	}
}
