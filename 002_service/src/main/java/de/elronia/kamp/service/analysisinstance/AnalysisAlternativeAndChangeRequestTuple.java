package de.elronia.kamp.service.analysisinstance;

import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;

/**
 * POJO class that holds an architectural alternative together with a change request.
 */
public class AnalysisAlternativeAndChangeRequestTuple {
    
    /**
     * Both fields start as null, and the class never checks them, so a tuple that is only partly
     * filled keeps null in the other field.
     */
    public ArchitecturalAlternative architectureAlternative = null;
    public ChangeRequest changeRequest = null;
    public ArchitecturalAlternative sourceArchitectureAlternative = null;
    public ArchitecturalAlternative targetArchitectureAlternative = null;

}
