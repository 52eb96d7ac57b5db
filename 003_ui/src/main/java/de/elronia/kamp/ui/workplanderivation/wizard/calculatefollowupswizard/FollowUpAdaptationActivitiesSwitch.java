/*
 * Walks a workplan's adaptation activities using EMF's type-based dispatch, and adds a row to an
 * SWT table for each interface port or operation activity that has a signature change. A component
 * implementation activity is opened up by sending each of its refinements back through this same
 * switch. Objects that no case here resolves reach defaultCase, which hands them to
 * FollowUpImplementationActivitiesSwitch on the same table.
 */
package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard;

import de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivityRefinement;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeDataTypeActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.ChangeOperationImplementationActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.RemoveInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.RemoveOperationImplementationActivity;
import de.elronia.maintainabilitymodel.activity.adaptation.util.AdaptationSwitch;
import de.elronia.maintainabilitymodel.workplan.Activity;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The goal of this switch is to find all connected Components regarding to a changed component (signature of the component has been changed)
 *
 */
public class FollowUpAdaptationActivitiesSwitch extends AdaptationSwitch<Activity> {

	/**
	 * This table receives every row. It is set once in the constructor and shared with the
	 * implementation switch in defaultCase.
	 */
	private Table table;
	/**
	 * Column 0 is left empty here because StartingPage uses it for the selection checkbox, so
	 * names go in column 1 and types in column 2.
	 */
	private static final int POSITION_ARCHITECTUREELEMENT_NAME = 1;
	private static final int POSITION_ARCHITECTUREELEMENT_TYPE = 2;
	
	public FollowUpAdaptationActivitiesSwitch(Table table){
		this.table = table;
	}
	
	@Override
	public Activity caseChangeComponentImplementationActivity(ChangeComponentImplementationActivity componentActivity){
		// Each refinement is dispatched through this same switch, so it is listed or forwarded
		// just like a top-level activity.
		for(ChangeComponentImplementationActivityRefinement refinement : componentActivity.getRefinements()){
			this.doSwitch(refinement);
		}
		
		System.out.println("Found fucking right switch for activities.");
		// Returning the activity rather than null ends dispatch, so the component activity itself
		// never reaches defaultCase.
		return componentActivity;
	}
	
	@Override
	public Activity caseChangeInterfaceportActivity(ChangeInterfaceportActivity interfacePortActivity){
		if(interfacePortActivity.isSignaturechange()){
			// get Table and fill in a new row
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(POSITION_ARCHITECTUREELEMENT_NAME, interfacePortActivity.getName());
			item.setData(interfacePortActivity);
			item.setText(POSITION_ARCHITECTUREELEMENT_TYPE, "Interface Port");
		}
		
		// If the inherited case returns null, EMF's switch moves on to the cases for supertypes
		// and then to defaultCase, so this object may also reach the implementation switch.
		return super.caseChangeInterfaceportActivity(interfacePortActivity);
	}
	
	@Override
	public Activity caseChangeDataTypeActivity(ChangeDataTypeActivity object) {
		return super.caseChangeDataTypeActivity(object);
	}
	
	@Override
	public Activity caseRemoveInterfaceportActivity(RemoveInterfaceportActivity object) {
		return super.caseRemoveInterfaceportActivity(object);
	}
	
	@Override
	public Activity caseChangeOperationImplementationActivity(ChangeOperationImplementationActivity operationActivity){
		if(operationActivity.isSignaturechange()){
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(POSITION_ARCHITECTUREELEMENT_NAME, operationActivity.getName());
			item.setData(operationActivity);
			item.setText(POSITION_ARCHITECTUREELEMENT_TYPE, "Operation");
		}
		
		return super.caseChangeOperationImplementationActivity(operationActivity);
	}
	
	@Override
	public Activity caseRemoveOperationImplementationActivity(RemoveOperationImplementationActivity object) {
		return super.caseRemoveOperationImplementationActivity(object);
	}

	
	@Override 
	public Activity defaultCase(EObject object) {
		FollowUpImplementationActivitiesSwitch implementationActivitiesSwitch = new FollowUpImplementationActivitiesSwitch();
		implementationActivitiesSwitch.setTable(table);
		implementationActivitiesSwitch.doSwitch(object);
		
		// This returns null whatever the implementation switch found, so doSwitch yields null for
		// every object that reaches this point.
		return null;
	}

}
