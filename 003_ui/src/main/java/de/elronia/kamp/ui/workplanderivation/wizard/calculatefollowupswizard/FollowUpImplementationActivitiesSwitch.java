/*
 * Adds a row to an SWT table for each interface port or provided interface port activity that has
 * a signature change, using EMF's type-based dispatch. The table is supplied through setTable,
 * which must be called before doSwitch; FollowUpAdaptationActivitiesSwitch does this when it
 * forwards objects it could not resolve. The other case overrides only pass through to the
 * inherited cases.
 */
package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard;

import de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivityRefinement;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementComponentActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementDataTypeActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementOperationActivity;
import de.elronia.maintainabilitymodel.activity.implementation.ImplementProvidedInterfaceportActivity;
import de.elronia.maintainabilitymodel.activity.implementation.util.ImplementationSwitch;
import de.elronia.maintainabilitymodel.activity.repository.InterfacePortActivity;
import de.elronia.maintainabilitymodel.workplan.Activity;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The goal of this class is to save all architecture elements which are connected with a changed architecture element.
 *
 */
public class FollowUpImplementationActivitiesSwitch extends ImplementationSwitch<Activity>{

	/**
	 * This is null until setTable is called. Rows are only ever added to it.
	 */
	private Table table;
	/**
	 * The column layout matches the adaptation switch: the name goes in column 1, the type in
	 * column 2, and column 0 stays empty.
	 */
	private static final int POSITION_ARCHITECTUREELEMENT_NAME = 1;
	private static final int POSITION_ARCHITECTUREELEMENT_TYPE = 2;
	
	
	/*
	 * (non-Javadoc)
	 * @see de.elronia.maintainabilitymodel.activity.implementation.util.ImplementationSwitch#caseChangeComponentImplementationActivityRefinement(de.elronia.maintainabilitymodel.activity.adaptation.ChangeComponentImplementationActivityRefinement)
	 */
	@Override
	public Activity caseChangeComponentImplementationActivityRefinement(ChangeComponentImplementationActivityRefinement object) {
		// This passes straight to the inherited case, so dispatch behaves as if the override were
		// absent.
		return super.caseChangeComponentImplementationActivityRefinement(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see de.elronia.maintainabilitymodel.activity.implementation.util.ImplementationSwitch#caseImplementDataTypeActivity(de.elronia.maintainabilitymodel.activity.implementation.ImplementDataTypeActivity)
	 */
	@Override
	public Activity caseImplementDataTypeActivity(ImplementDataTypeActivity object) {
		return super.caseImplementDataTypeActivity(object);
	}
	
	@Override
	public Activity caseImplementComponentActivity(ImplementComponentActivity object){
		return super.caseImplementComponentActivity(object);
	}
	
	@Override
	public Activity caseImplementOperationActivity(ImplementOperationActivity object){
		return super.caseImplementOperationActivity(object);
	}

	@Override
	public Activity caseInterfacePortActivity(InterfacePortActivity interfacePortActivity) {
		// An activity without a signature change adds no row.
		if(interfacePortActivity.isSignaturechange()){
			// get Table and fill in a new row

			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(POSITION_ARCHITECTUREELEMENT_NAME, interfacePortActivity.getName());
			// The activity is stored as item data so that a row can be traced back to its model
			// object.
			item.setData(interfacePortActivity);
			item.setText(POSITION_ARCHITECTUREELEMENT_TYPE, "Interface Port");
		}
		// Returning null lets EMF's dispatch continue to the cases for supertypes and then to
		// defaultCase, even after a row was added.
		return null;
	}
	
	@Override
	public Activity caseImplementProvidedInterfaceportActivity(ImplementProvidedInterfaceportActivity providedInterfacePortActivity){
		if(providedInterfacePortActivity.isSignaturechange()){
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(POSITION_ARCHITECTUREELEMENT_NAME, providedInterfacePortActivity.getName());
			item.setData(providedInterfacePortActivity);
			item.setText(POSITION_ARCHITECTUREELEMENT_TYPE, "Interface Port");
		}
		
		// Returning the activity ends dispatch for this object, so no further case and no
		// defaultCase runs for it.
		return providedInterfacePortActivity;
	}


	/**
	 * @return the table
	 */
	public Table getTable() {
		return table;
	}

	/**
	 * @param table the table to set
	 */
	public void setTable(Table table) {
		// Call this before doSwitch, because a case that adds a row to a null table fails in the
		// TableItem constructor.
		this.table = table;
	}

	
	@Override
	public Activity defaultCase(EObject object) {
		System.err.println("BlubBlub, fuck, nicht gefunden...");
		return super.defaultCase(object);
	}


}
