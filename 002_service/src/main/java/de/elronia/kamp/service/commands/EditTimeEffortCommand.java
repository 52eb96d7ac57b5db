package de.elronia.kamp.service.commands;

import de.elronia.maintainabilitymodel.workplan.Activity;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Provides command to modify time effort of an existing {@link Activity} in the {@link Workplan}.
 */
public class EditTimeEffortCommand extends AbstractCommand{
	private static final Logger logger = Logger.getLogger(EditTimeEffortCommand.class);
	
	private Activity activity;
	private Double value;
	
	/**
	 * Provides command to modify time effort of an existing {@link Activity} in the {@link Workplan}.
	 * @param activity instance of the activity to be modified
	 * @param value new value for the activity. 
	 */
	public EditTimeEffortCommand(Activity activity, Double value) {
		this.activity = activity;
		this.value = value;
	}
	
	@Override
	public void execute() {
		// Overwrites the previous estimate, which is not kept.
		activity.setWorkTimeEstimate(value);
	}

	@Override
	public void redo() {
		
	}
	
	@Override
	public boolean canExecute() {
		// A null value is refused here, so execute never passes null to the setter. Otherwise the
		// AbstractCommand default reports false.
		if(activity != null && value!=null){
			return true;
		}
		return super.canExecute();
	}
	

}
