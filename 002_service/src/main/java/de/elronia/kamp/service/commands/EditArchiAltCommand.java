/*
 * Fires a touch notification on the analysis model's architecture-alternatives feature so its
 * listeners refresh, without changing model data; canExecute requires both the preparation manager
 * and the alternative before execute is called.
 */
package de.elronia.kamp.service.commands;

import de.elronia.kamp.service.preparation.IPreparationManager;
import de.elronia.maintainabilitymodel.main.MainPackage;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.notify.impl.NotificationImpl;

public class EditArchiAltCommand extends AbstractCommand {
	private static final Logger logger = Logger.getLogger(EditArchiAltCommand.class);

	private IPreparationManager preparationManager;
	private ArchitecturalAlternative architectureAlternative;
	
	public EditArchiAltCommand(IPreparationManager preparationManager,ArchitecturalAlternative architectureAlternative) {
		this.preparationManager = preparationManager;
		this.architectureAlternative = architectureAlternative;
	}
	
	@Override
	public void execute() {
		// touch notification on the alternatives feature so the listeners of the analysis model refresh
		this.preparationManager.getAnalysisModel()
				.eNotify(new NotificationImpl(0, null, null) {
					// Reports the alternatives feature whatever expectedClass is, so listeners
					// that filter by feature ID treat the event as concerning that list.
					@Override
					public int getFeatureID(Class<?> expectedClass) {
						return MainPackage.MAINTAINABILITY_ANALYSIS_MODEL__ARCHITECTUREALTERNATIVES;
					}

					// Marks the event as a touch, telling listeners no value actually changed.
					@Override
					public boolean isTouch() {
						return true;
					}
				});
	}

	@Override
	public void redo() {
		
	}

	@Override
	public boolean canExecute() {
		// Callers should check this first, because execute dereferences preparationManager without
		// a null check.
		if (preparationManager!= null && architectureAlternative!= null) {
			return true;
		}else {
			return false;
		}
	}
}
