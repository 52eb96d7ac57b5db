package de.elronia.kamp.service.analysisinstance.impl;

import de.elronia.kamp.service.analysisinstance.AnalysisAlternativeAndChangeRequestTuple;
import de.elronia.kamp.service.analysisinstance.IAnalysisInstanceManager;
import de.elronia.kamp.service.commands.AddAnalysisInstanceCommand;
import de.elronia.kamp.service.commands.DeriveWorkplanCommand;
import de.elronia.kamp.service.commands.RemoveAnalysisInstanceCommand;
import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.kamp.service.general.IDialogManager;
import de.elronia.kamp.service.general.IWizardManager;
import de.elronia.kamp.service.maineditor.ICommandHandler;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.service.workplanmanagement.IWorkPlanManager;
import de.elronia.kamp.service.workplanmanagement.WorkPlanManager;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.main.MainFactory;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

import java.util.List;

import org.eclipse.swt.widgets.TableItem;

/**
 * Adding, removing and deriving a workplan are built as commands and passed to the command
 * handler, not applied to the model here.
 */
public class AnalysisInstanceManager implements IAnalysisInstanceManager{
    
    //The whole analysis model, to which the analysis instance belongs to
    private MaintainabilityAnalysisModel analysisModel;
    //The dialog manager
    private IDialogManager dialogManager;
    //The Wizard manager
    private IWizardManager wizardManager;
    //The command handler that can be used to handle commands in a proper way, e.g. making them undoable if supported by the 
    //implementation etc.
    private ICommandHandler commandHandler;
    //The workplan manager, created together with the first analysis instance created by this manager
    private IWorkPlanManager workplanManager;
    
    /**
     * This constructor creates the AnalysisInstanceManager to manage an analysis model.
     *      
     * @param analysisModel The MaintainabilityAnalysisModel which is managed.No further checking for consistency etc. is done.
     * @param dialogManager The dialog manager
     * @param wizardManager The wizard manager
     * @param commandHandler The command handler that can be used to handle commands in a proper way, e.g. making them undoable if supported by the implementation etc.
     */
    public AnalysisInstanceManager(MaintainabilityAnalysisModel analysisModel, IDialogManager dialogManager, IWizardManager wizardManager, ICommandHandler commandHandler) {
        this.analysisModel = analysisModel;
        this.dialogManager = dialogManager;
        this.wizardManager = wizardManager;
        this.commandHandler = commandHandler;
    }
    
    @Override
    public void addAnalysisInstance(AnalysisManager analysisManager) {
       
        AnalysisAlternativeAndChangeRequestTuple tuple = dialogManager.showSelectArchitectureAlternativeAndChangeRequestDialog(analysisModel);
        AddAnalysisInstanceCommand command = new AddAnalysisInstanceCommand(tuple, analysisManager);
        this.commandHandler.handleCommand(command);
        
    }
    
    /**
     * This method creates an analysis instance for the given architecture alternative and change request
     * and adds it to the analysis model.
     * The first call also creates the workplan manager for the created analysis instance.
     *  
     * @param architectureAlternative the source alternative
     * @param changeRequest
     * @param analysisManager
     * @param targetAlternative the target alternative
     */
    public EffortAnalysisInstance createAnalysisInstance(ArchitecturalAlternative architectureAlternative, ChangeRequest changeRequest, AnalysisManager analysisManager, ArchitecturalAlternative targetAlternative) {
        // This path adds the new instance to the model directly, without going through the command
        // handler.
        EffortAnalysisInstance analysisInstance = MainFactory.eINSTANCE.createEffortAnalysisInstance();
        analysisInstance.setArchitecturalalternative(architectureAlternative);
        analysisInstance.setTargetArchitecturalAlternative(targetAlternative);
        analysisInstance.setChangerequest(changeRequest);
        this.analysisModel.getAnalysisinstances().add(analysisInstance);
        
        // Only the first instance created by this manager gets a workplan manager. Later calls
        // keep the existing one, which stays tied to that first instance.
        if(workplanManager == null) {
            workplanManager = new WorkPlanManager(this.dialogManager, analysisInstance);
        }
        
        return analysisInstance;
        
    
    }
    
    /**
     * This method returnes the List of AnalysisInstances that is currently loaded from analysis model.
     * The List can be empty if there are no analysisinstances stored in the analysis model.
     * 
     * @return
     */
    @Override
    public List<EffortAnalysisInstance> getAnalysisInstances() {
        // The list comes straight from the model with no copy. It is empty, not null, when the
        // model holds no instances.
        return this.analysisModel.getAnalysisinstances();
    }
    
    /**
     * This method removes a given analysis instance from the analysis model.
     * @param analysisInstance
     */
    @Override
    public void removeAnalysisInstance(EffortAnalysisInstance analysisInstance, TableItem item) {
        
        // The table item is handed to the command together with the instance. This method changes
        // neither of them itself.
        RemoveAnalysisInstanceCommand command = new RemoveAnalysisInstanceCommand(this, analysisInstance, item);
        this.commandHandler.handleCommand(command);
        
    }
    
    
    /**
     * Return whether button shall be enabled or not
     * @param analysisInstance
     * @return
     */
    @Override
    public boolean isEnabledDeriveWorkPlanForAnalysisInstance(EffortAnalysisInstance analysisInstance) {
        // Derive is enabled only while no workplan exists, the exact opposite of the edit check,
        // so exactly one of derive and edit is enabled at a time.
        if(analysisInstance.getWorkplan() == null) {
            return true;
        }
        return false;
    }
    
    @Override
    public void deriveWorkPlanForAnalysisInstance(EffortAnalysisInstance analysisInstance, IMainEditor mainEditor) {
        // Whether a workplan already exists is not checked here. Only the matching enable method
        // checks it.
        DeriveWorkplanCommand command = new DeriveWorkplanCommand(analysisInstance, mainEditor, this.wizardManager);
        this.commandHandler.handleCommand(command);
    
    }

    
    @Override
    public boolean isEnabledEditWorkPlanForAnalysisInstance(EffortAnalysisInstance analysisInstance) {
        if(analysisInstance.getWorkplan() != null) {
            return true;
        }
        return false;
    }
    
    @Override
    public void editWorkPlanForAnalysisInstance(EffortAnalysisInstance analysisInstance, IMainEditor editor) {
        // Passes false where editEffortEstimates passes true to the same editor method. Without a
        // workplan nothing happens.
        if(analysisInstance.getWorkplan() != null) {
            editor.showWorkplanChanges(analysisInstance.getWorkplan(), false);
        }
    }
    
    
    
    @Override
    public boolean isEnabledCalculateWorkComplexityForAnalysisInstance(EffortAnalysisInstance analysisInstance) {
        if(analysisInstance.getWorkplan() != null) {
            return true;
        }
        return false;
    }
    
    @Override
    public void calculateWorkComplexityForAnalysisInstance(EffortAnalysisInstance analysisInstance) {
        //FIXME TODO implement
    }
    
    
    
    @Override
    public boolean isEnabledStartEffortEstimationInterview(EffortAnalysisInstance analysisInstance) {
        // Needs a workplan with at least one task. A workplan that exists but has no tasks enables
        // edit and calculate but not this.
        if(analysisInstance.getWorkplan() != null && !analysisInstance.getWorkplan().getTasks().isEmpty()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void startEffortEstimationInterview(EffortAnalysisInstance analysisInstance) {
        //FIXME TODO implement
    }
    
    @Override
    public boolean isEnabledEditEffortEstimates(EffortAnalysisInstance analysisInstance) {
        if(analysisInstance.getWorkplan() != null && !analysisInstance.getWorkplan().getTasks().isEmpty()) {
            //edit effort estimates only possible if workplan exists and contains tasks
            return true;
        }
        return false;
    }
    
    @Override
    public void editEffortEstimates(EffortAnalysisInstance analysisInstance, IMainEditor editor) {
        // Only checks that a workplan exists, not that it has tasks, so this is looser than
        // isEnabledEditEffortEstimates.
        if(analysisInstance.getWorkplan() != null) {
            editor.showWorkplanChanges(analysisInstance.getWorkplan(), true);
        }
    }
    
    @Override
    public boolean isEnabledShowResultSummary(EffortAnalysisInstance analysisInstance) {
        if(analysisInstance.getWorkplan() != null && !analysisInstance.getWorkplan().getTasks().isEmpty()) {
            //only possible if workplan exists and contains tasks
            return true;
        }
        return false;
    }
    
    @Override
    public void showResultSummary(EffortAnalysisInstance instance) {
        //FIXME TODO implement
    }
    
//getter methods for attributes   
    
    public MaintainabilityAnalysisModel getAnalysisModel() {
        return analysisModel;
    }

    public IDialogManager getDialogManager() {
        return dialogManager;
    }

    public IWizardManager getWizardManager() {
        return wizardManager;
    }
    
    /**
     * Null until createAnalysisInstance has been called once on this manager.
     */
    public IWorkPlanManager getWorkplanManager() {
        return this.workplanManager;
    }
}
