package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard;

import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.Task;
import de.elronia.maintainabilitymodel.workplan.Workplan;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

/**
 * This page is used to mark the architecture elements, of which one knows, that can cause changes in connected architecture elements of them.
 * So this page is used, to improve the automatically regarding of the ripple effect, by determining own knowledge about the model.
 *
 */
public class StartingPage extends WizardPage {

	private  Workplan workplan;
	
	// used fields to structure the table
	/**
	 * This field is used to describe the column, which saves, if the element was chosen or not.
	 */
	private static final int POSITION_SELECTIONCHECKBOX = 0;
	
	
	/**
	 * This field is used to describe the column, where the name of the architecture element is saved.
	 */
	private static final int POSITION_ARCHITECTUREELEMENT_NAME = 1;
	
	/**
	 * This field is used to describe the column, where the type of the architecture element is saved.
	 */
	private static final int POSITION_ARCHITECTUREELEMENT_TYPE = 2;
	
	
	
	protected StartingPage(Workplan workplan) {
		super("startingPage");
		
		this.workplan = workplan;
	}


		@Override
	public void createControl(Composite parent) {
			
			// create a composite (and inner group) on which the surface builder creates its content
			Composite container = SurfaceFactory.createCompositeOrGroup(parent, 1, SWT.LEFT, 1, SWT.NONE, true, 10, 10);
			
			setTitle("Follow up calculator");
			setDescription("Here all marked architecture elements are shown, which are affected by an signature change. Please choose \n the architecture elements of which you know, that they"
					+ "cause changes in connected components.");
			
			// The order must match the POSITION_ constants: 0 checkbox, 1 name, 2 type.
			String[] headings = new String[] {
				  "!", 
				  "Architecture Element Name", 
				  "Type"
				};
			
			// create the table
			Table table = SurfaceFactory.createTable(container, 1, headings, SWT.FILL, true);

			SurfaceFactory.setGrabVerticalForGridData(table, true, SWT.FILL);
			
			// add a listener, to enlarge the rows
			table.addListener(SWT.MeasureItem, new Listener() {
				// SWT applies this height to every row.
				public void handleEvent(Event event) {
	        		// height cannot be per item, so set fix height
		            event.height = 25; 
				}
				});
			
			// fill the table with items
			fillTable(table);
			
			// create the surface
			setControl(container);
			
		}
		
		/**
		 * This method fills the table with all relevant architecture elements, which are determined by the switch "FollowUpAdaptationActivitiesSwitch"
		 * @param table
		 */
		private void fillTable(Table table){
			// get the connected elements
			
			CompositeTask workplanTask = (CompositeTask) workplan.getTasks().get(0);
			// Expects the workplan nested as task 0, then its subtask 0, then that subtask's
			// composite task. An empty list or a task of another type throws here.
			CompositeTask completeWorkplanTask = workplanTask.getSubtasks().get(0).getCompositetask();
			
			// go through the workplan and check all adaptation activities
			FollowUpAdaptationActivitiesSwitch acivitiesSwitch = new FollowUpAdaptationActivitiesSwitch(table);
			for(Task compositeActivity : completeWorkplanTask.getSubtasks()){
				// Every subtask at this level must be a CompositeTask, or the cast fails.
				for(Activity activity : ((CompositeTask)compositeActivity).getSubtasks()){
					// One switch for all activities, so rows are appended in workplan order.
					acivitiesSwitch.doSwitch(activity);
				}
			}

		}
}
