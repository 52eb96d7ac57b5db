/*
 * Defines each workplan table column as an index plus a caption, and gathers the captions into the
 * heading array. Each caption's position in that array equals its column index, and the label
 * providers choose cell content by that index.
 */
package de.elronia.kamp.ui.workplanediting.providers;

public class WorkplanTableColumnConstants {

	//the order in which the constants' values are provided here is equivalent to their presentation at the workplan UI.
	
	public final static int COLUMN_TREE = 0;
	/**
	 * The tree column has an empty caption; its cells show only the activity icon.
	 */
	public final static String CAPTION_COLUMN_TREE = "";
	public final static int COLUMN_ACTIVITYSTRUCTURETYPE = 1;
	public final static String CAPTION_COLUMN_ACTIVITYSTRUCTURETYPE = "Architecture Element Type";
	public final static int COLUMN_COMPONENT = 2;
	public final static String CAPTION_COLUMN_COMPONENT = "Component";

	
	public final static int COLUMN_INTERFACEPORT = 3;
	public final static String CAPTION_COLUMN_INTERFACEPORT = "Interface Port";
	public final static int COLUMN_OPERATION = 4;
	public final static String CAPTION_COLUMN_OPERATION = "Operation";

	
	public final static int COLUMN_ARCHITECTUREELEMENTNAME = 5;
	public final static String CAPTION_COLUMN_ARCHITECTUREELEMENTNAME = "Architecture Element Name";

	public final static int COLUMN_BASICACTIVITY = 6;
	public final static String CAPTION_COLUMN_BASICACTIVITY = "Basic Activity";
	public final static int COLUMN_ESTIMATEDTIMEEFFORT = 7;
	public final static String CAPTION_COLUMN_ESTIMATEDTIMEEFFORT = "Estimated Effort (Person Days)";
	public final static int COLUMN_ACCUMULATEDTIMEEFFORT = 8;
	/**
	 * WorkPlanTreeLabelProvider.isLabelProperty compares against this same string to decide when
	 * accumulated effort labels are refreshed.
	 */
	public final static String CAPTION_COLUMN_ACCUMULATEDTIMEEFFORT = "Accumulated Effort";
	
	/**
	 * Developer structure is the last column, index 9, matching its last place in the headings
	 * array.
	 */
	public final static int COLUMN_DEVELOPERSTRUCTURE = 9;
	public final static String CAPTION_COLUMN_DEVELOPERSTRUCTURE = "Developer Structure";

	
	
	
	/**
	 * 
	 * @return the column headings to be used at the workplan jface table viewer.
	 */
	public static String[] getHeadings() {
		// Adding or reordering a column means keeping these entries in step with the consecutive
		// indices above, or headings will sit over the wrong cell content. The array is built anew
		// on each call, so a caller may change it without affecting others.
		String[] headings = new String[] {
				CAPTION_COLUMN_TREE,
				CAPTION_COLUMN_ACTIVITYSTRUCTURETYPE,
				CAPTION_COLUMN_COMPONENT,
				CAPTION_COLUMN_INTERFACEPORT,
				CAPTION_COLUMN_OPERATION,
				CAPTION_COLUMN_ARCHITECTUREELEMENTNAME,
				CAPTION_COLUMN_BASICACTIVITY,
				CAPTION_COLUMN_ESTIMATEDTIMEEFFORT,
				CAPTION_COLUMN_ACCUMULATEDTIMEEFFORT,
				CAPTION_COLUMN_DEVELOPERSTRUCTURE};
		return headings;

	}
	
}
