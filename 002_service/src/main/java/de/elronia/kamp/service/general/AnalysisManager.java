package de.elronia.kamp.service.general;

import de.elronia.kamp.service.analysisinstance.IAnalysisInstanceManager;
import de.elronia.kamp.service.analysisinstance.impl.AnalysisInstanceManager;
import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.maineditor.ICommandHandler;
import de.elronia.kamp.service.preparation.IPreparationManager;
import de.elronia.kamp.service.preparation.impl.PreparationManager;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;

import org.apache.log4j.Logger;

/**
 * Gives access to the analysis model and to the managers of its analysis instances and of its
 * preparation (alternatives and change requests).
 */
public class AnalysisManager {

	private static final Logger logger = Logger.getLogger(AnalysisManager.class);

	private MaintainabilityAnalysisModel analysisModel;
	private IAnalysisInstanceManager analysisInstanceManager;
	private IPreparationManager preparationManager;

	/**
	 * Creates the analysis instance manager and the preparation manager of the model.
	 * @param analysisModel the analysis model
	 * @param dialogManager opens the dialogs
	 * @param wizardManager opens the wizards
	 * @param commandHandler runs the commands
	 * @param architectureModelProvider provides the architecture models
	 */
	public AnalysisManager(MaintainabilityAnalysisModel analysisModel, IDialogManager dialogManager, IWizardManager wizardManager,
			ICommandHandler commandHandler, IArchitectureModelProvider architectureModelProvider) {
		// Kept as given, so getAnalysisModel returns the very object both managers were built on.
		this.analysisModel = analysisModel;
		// Both managers are created once per AnalysisManager and share the model, the dialog
		// manager and the command handler. The getters always return these same instances.
		this.analysisInstanceManager = new AnalysisInstanceManager(analysisModel, dialogManager, wizardManager, commandHandler);
		// Only the preparation manager gets the architecture model provider, and only the instance
		// manager gets the wizard manager.
		this.preparationManager = new PreparationManager(analysisModel, dialogManager, commandHandler, architectureModelProvider);
	}

	/** @return the manager of the analysis instances (an AnalysisInstanceManager) */
	public IAnalysisInstanceManager getAnalysisInstanceManager() {
		return analysisInstanceManager;
	}

	/** @return the manager of the alternatives and change requests */
	public IPreparationManager getPreparationManager() {
		return preparationManager;
	}

	/** @return the analysis model */
	public MaintainabilityAnalysisModel getAnalysisModel() {
		return analysisModel;
	}
}
