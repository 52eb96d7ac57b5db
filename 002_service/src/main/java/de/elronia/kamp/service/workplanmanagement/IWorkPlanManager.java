package de.elronia.kamp.service.workplanmanagement;

/**
 * Manages the workplan of an analysis instance.
 */
public interface IWorkPlanManager {

}
