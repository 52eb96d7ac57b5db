package de.elronia.kamp.service.maineditor;

import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.Workplan;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.widgets.Shell;

/**
 * What the service part needs from the maintainability analysis editor.
 */
public interface IMainEditor extends ICommandHandler {

	/**
	 * @return the provider of the architecture models of the edited analysis model
	 */
	public IArchitectureModelProvider getArchitectureModelProvider();

	/**
	 * Shows the given workplan on the workplan page.
	 * @param workplan the workplan to show
	 * @param editEfforts whether the estimated efforts can be edited
	 */
	public void showWorkplanChanges(Workplan workplan, boolean editEfforts);

	/**
	 * @return the editor's central page
	 */
	public ICentralPage getCentralPage();

	/**
	 * Tells the views of the given analysis instance that its workplan changed.
	 * @param analysisInstance the changed analysis instance
	 */
	public void notifyAnalysisInstanceAdapter(EffortAnalysisInstance analysisInstance);

	/**
	 * @return the shell of the editor
	 */
	public Shell getMainEditorShell();

	/**
	 * @return the editing domain holding the analysis model's resource set
	 */
	public EditingDomain getEditingDomain();
}
