package de.elronia.kamp.service.maineditor;

/**
 * The editor's central page, which stacks the analysis overview, the preparation pages and the
 * workplan page.
 */
public interface ICentralPage {

	/**
	 * Shows the button that adds a further composite activity to the shown workplan.
	 */
	public void setAddCompositeActivityButtonVisible();

	/**
	 * Brings the architecture alternative page to the top.
	 */
	public void setArchitectureAlternativePageAsTopControl();

	/**
	 * Brings the change scenario page to the top.
	 */
	public void setChangeScenarioPageAsTopControl();

	/**
	 * Brings the preparation page to the top.
	 */
	public void setPreparationPageAsTopControl();
}
