/*
 * Holds the column captions and column indices for the main and summary tables. The caption
 * getters build arrays in index order, so caption i belongs to the column whose index constant is
 * i.
 */
package de.elronia.kamp.ui.analysisoverview.providers;

public class AnalysisInstanceConstants {

	public static final String MAINTABLECOLUMN_CAPTION_ARCHITECTURE_ALTERNATIVE = "Architecture Alternative";
	public static final String MAINTABLECOLUMN_CAPTION_CHANGE_REQUEST = "Change Request";
	public static final String MAINTABLECOLUMN_CAPTION_WORKPLAN = "Workplan";
	public static final String MAINTABLECOLUMN_CAPTION_EFFORT_ESTIMATION = "Effort Estimation";
	public static final String MAINTABLECOLUMN_CAPTION_RESULT_SUMMARY = "Result Summary";
	/**
	 * Main-table indices 0 to 4 follow the array order in getMainTableCaptions. For example,
	 * "Workplan" sits at position 2 and MAINTABLECOLUMN_INDEX_WORKPLAN is 2.
	 */
	public static final int MAINTABLECOLUMN_INDEX_ARCHITECTURE_ALTERNATIVE = 0;
	public static final int MAINTABLECOLUMN_INDEX_CHANGE_REQUEST = 1;
	public static final int MAINTABLECOLUMN_INDEX_WORKPLAN = 2;
	public static final int MAINTABLECOLUMN_INDEX_EFFORT_ESTIMATION = 3;
	public static final int MAINTABLECOLUMN_INDEX_RESULT_SUMMARY = 4;
	public static final String SUMMARYTABLE_CAPTION_ARCHITECTURE_ALTERNATIVE = "Architecture Alternative";
	public static final String SUMMARYTABLE_CAPTION_EFFORT_SUMMARY = "Accumulated Effort";
	/**
	 * Summary indices follow getSummaryTableCaptions. For example, "Accumulated Effort" sits at
	 * position 1, matching SUMMARYTABLE_EFFORT_RESULT.
	 */
	public static final int SUMMARYTABLE_INDEX_ARCHITECTURE_ALTERNATIVE = 0;
	public static final int SUMMARYTABLE_EFFORT_RESULT = 1;
	
	/**
	 * Get all column header captions of the Main Table.
	 * 
	 * @return The captions in column order.
	 */
	public static String[] getMainTableCaptions() {
		// Each call builds a new array, so a caller changing its entries does not affect other
		// callers.
		String[] captions = new String[]{
				MAINTABLECOLUMN_CAPTION_ARCHITECTURE_ALTERNATIVE,
				MAINTABLECOLUMN_CAPTION_CHANGE_REQUEST, 
				MAINTABLECOLUMN_CAPTION_WORKPLAN,
				MAINTABLECOLUMN_CAPTION_EFFORT_ESTIMATION,
				MAINTABLECOLUMN_CAPTION_RESULT_SUMMARY};
		return captions;
	}

	/**
	 * Get all column header caption of the summary table.
	 * 
	 * @return The captions in column order.
	 */
	public static String[] getSummaryTableCaptions() {
		// A fresh two-element array is built on each call, with the alternative caption before the
		// effort caption.
		String[] captions = new String[]{SUMMARYTABLE_CAPTION_ARCHITECTURE_ALTERNATIVE,
				SUMMARYTABLE_CAPTION_EFFORT_SUMMARY};
		
		return captions;
	}
	
	
	
	
}
