/*
 * Produces the text, icon and font for each cell of the workplan table tree. getColumnText picks a
 * branch by the element's type and then by the column index from WorkplanTableColumnConstants.
 * Columns a branch leaves unmatched fall through to the effort columns shared by all activities,
 * and finally to a fallback string. The developer structure column of interface port and operation
 * activities goes through an overridable hook that returns an empty string here, so subclasses
 * decide whether it is filled. No listeners are stored, so the listener methods and dispose do
 * nothing.
 */
package de.elronia.kamp.ui.workplanediting.providers;

import de.elronia.kamp.ui.general.ActivityImageProvider;
import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.maintainabilitymodel.activity.repository.ComponentActivity;
import de.elronia.maintainabilitymodel.activity.repository.DatatypeActivity;
import de.elronia.maintainabilitymodel.activity.repository.InterfaceActivity;
import de.elronia.maintainabilitymodel.activity.repository.InterfacePortActivity;
import de.elronia.maintainabilitymodel.activity.repository.OperationActivity;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractComponent;
import de.elronia.maintainabilitymodel.workorganisation.SoftwareArchitect;
import de.elronia.maintainabilitymodel.workorganisation.SoftwareDeveloper;
import de.elronia.maintainabilitymodel.workorganisation.Team;
import de.elronia.maintainabilitymodel.workorganisation.WorkOrganisationElement;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.CompositeTask;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.ComponentSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationSelectionContainer;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * this class realizes the label provider used for the entire workplan editor.
 *
 */
public class WorkPlanTreeLabelProvider implements ITableLabelProvider,
		ITableFontProvider {

	/**
	 * Only the tree column carries an icon, chosen by element type; every other column gets no
	 * image.
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		if (columnIndex == WorkplanTableColumnConstants.COLUMN_TREE)
			return ActivityImageProvider.getImageForActivity(element);
		else
			return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		
		// The tree column shows only the icon, so its text is always empty whatever the element.
		if (columnIndex== WorkplanTableColumnConstants.COLUMN_TREE)
			return "";

		
		// A workplan gets the same label in every column other than the tree column.
		if (element instanceof Workplan)
			return "Workplan";
		
		
		// The switch has no default, so a composite task in the two effort columns, or in any
		// unlisted index, continues to the checks below.
		if (element instanceof CompositeTask)
			switch (columnIndex) {
			case WorkplanTableColumnConstants.COLUMN_ACTIVITYSTRUCTURETYPE:
				return "Composite Activity";
			case WorkplanTableColumnConstants.COLUMN_COMPONENT:
				return "";
			case WorkplanTableColumnConstants.COLUMN_INTERFACEPORT:
				return "";
			case WorkplanTableColumnConstants.COLUMN_OPERATION:
				return "";
			case WorkplanTableColumnConstants.COLUMN_ARCHITECTUREELEMENTNAME:
				// A composite task is named by the keyword of its task rationale.
				return  ((CompositeTask)element).getTaskrationale().getKeyword();
		
			case WorkplanTableColumnConstants.COLUMN_BASICACTIVITY:
				return "";
			case WorkplanTableColumnConstants.COLUMN_DEVELOPERSTRUCTURE:
				return "";
			}
				
		
	
		
		
		
		
		if (element instanceof ComponentActivity) {
			// The cast runs before the switch, so it happens for every column, including the
			// effort columns that fall through to the shared block below.
			ComponentSelectionContainer container = (ComponentSelectionContainer)((Activity) element).getSelectioncontainer();
			
			switch (columnIndex) {
				case WorkplanTableColumnConstants.COLUMN_ACTIVITYSTRUCTURETYPE:
					return "Component";
				case WorkplanTableColumnConstants.COLUMN_COMPONENT:
					return ((ComponentActivity) element).getComponent().getName();
				case WorkplanTableColumnConstants.COLUMN_INTERFACEPORT:
					return "";
				case WorkplanTableColumnConstants.COLUMN_OPERATION:
					return "";
				case WorkplanTableColumnConstants.COLUMN_ARCHITECTUREELEMENTNAME:
					return ((ComponentActivity) element).getComponent().getName();
				case WorkplanTableColumnConstants.COLUMN_BASICACTIVITY:
					// The basic activity is shown through toString of the value the selection
					// container holds.
					return container.getBasicActivity().toString();
				
					
				case WorkplanTableColumnConstants.COLUMN_DEVELOPERSTRUCTURE:
					 // Lists the component's work organisation elements with their roles, as built
					 // by buildWorkorganisationElementString.
					 AbstractComponent abstractComponent = ((ComponentActivity) element).getComponent();
					 return buildWorkorganisationElementString(abstractComponent); 
			}
		}
		
		if (element instanceof InterfacePortActivity) {
			InterfacePortSelectionContainer iportContainer = (InterfacePortSelectionContainer)((Activity) element).getSelectioncontainer();
			
		
			
			switch (columnIndex) {
				case (WorkplanTableColumnConstants.COLUMN_ACTIVITYSTRUCTURETYPE):
					return  "Interface Port";
				case (WorkplanTableColumnConstants.COLUMN_COMPONENT):
					// The component name comes from the port container's parent, not from the
					// activity itself.
					return iportContainer.getParent().getComponenttype().getName();
				case (WorkplanTableColumnConstants.COLUMN_INTERFACEPORT):
					return iportContainer.getInterfaceport().getName();
				case (WorkplanTableColumnConstants.COLUMN_OPERATION):
					return "";
				case (WorkplanTableColumnConstants.COLUMN_ARCHITECTUREELEMENTNAME):
					return ((InterfacePortActivity) element).getInterfaceport().getName();
				case (WorkplanTableColumnConstants.COLUMN_BASICACTIVITY):
					return iportContainer.getBasicActivity().toString();
				case (WorkplanTableColumnConstants.COLUMN_DEVELOPERSTRUCTURE):
					// Delegates to the hook, which is blank here; LowestAbstractionLabelProvider
					// overrides it to list the parent component's work organisation elements.
					return handleWOElementsPresentationInLowestAbstractionView(element, iportContainer);
			}
				
		}	
		
		
		if (element instanceof OperationActivity) {
			OperationSelectionContainer container = (OperationSelectionContainer)((Activity) element).getSelectioncontainer();
			// An operation's container sits under an interface port container, and that parent
			// supplies the component and port columns.
			InterfacePortSelectionContainer iportContainer = container.getParent();

			switch (columnIndex) {
			
				case WorkplanTableColumnConstants.COLUMN_ACTIVITYSTRUCTURETYPE:
					return "Operation";
				case WorkplanTableColumnConstants.COLUMN_COMPONENT:
					return iportContainer.getParent().getComponenttype().getName();
				case WorkplanTableColumnConstants.COLUMN_INTERFACEPORT:
					return iportContainer.getInterfaceport().getName();
				case WorkplanTableColumnConstants.COLUMN_OPERATION:
							return container.getOperation().getName();					
							
				case WorkplanTableColumnConstants.COLUMN_ARCHITECTUREELEMENTNAME:
					return ((OperationActivity) element).getOperation().getName();
				case WorkplanTableColumnConstants.COLUMN_BASICACTIVITY:
					return container.getBasicActivity().toString();
				case WorkplanTableColumnConstants.COLUMN_DEVELOPERSTRUCTURE:
					// Passes the parent port container rather than the operation's own, so the
					// hook resolves the same component as for the port activity above.
					return handleWOElementsPresentationInLowestAbstractionView(element, iportContainer);					
			}
		}	
		
		
		if (element instanceof DatatypeActivity) {
			DataTypeSelectionContainer container = (DataTypeSelectionContainer)((Activity) element).getSelectioncontainer();
			switch (columnIndex) {
			
				case WorkplanTableColumnConstants.COLUMN_ACTIVITYSTRUCTURETYPE:
					return "Datatype Definition";
				case WorkplanTableColumnConstants.COLUMN_COMPONENT:
					return "";
				case WorkplanTableColumnConstants.COLUMN_INTERFACEPORT:
					return "";
				case WorkplanTableColumnConstants.COLUMN_OPERATION:
					return "";
				case WorkplanTableColumnConstants.COLUMN_ARCHITECTUREELEMENTNAME:
					return ((DatatypeActivity) element).getDatatype().getName();
				case WorkplanTableColumnConstants.COLUMN_BASICACTIVITY:
					return container.getBasicActivity().toString();
				case WorkplanTableColumnConstants.COLUMN_DEVELOPERSTRUCTURE:
					return "";

			}
		}
		
		
		// If an element is both an interface activity and an interface port activity, the
		// exclusion keeps it out of this block. Its container is then never cast to
		// InterfaceSelectionContainer when its effort columns fall through.
		if (element instanceof InterfaceActivity && !(element instanceof InterfacePortActivity)) {
			InterfaceSelectionContainer container = (InterfaceSelectionContainer)((Activity) element).getSelectioncontainer();

			switch (columnIndex) {
			
				case WorkplanTableColumnConstants.COLUMN_ACTIVITYSTRUCTURETYPE:
					return "Interface";
				case WorkplanTableColumnConstants.COLUMN_COMPONENT:
					return "";
				case WorkplanTableColumnConstants.COLUMN_INTERFACEPORT:
					return "";
				case WorkplanTableColumnConstants.COLUMN_OPERATION:
					return "";
				case WorkplanTableColumnConstants.COLUMN_ARCHITECTUREELEMENTNAME:
					return ((InterfaceActivity) element).getAinterface().getName();
				case WorkplanTableColumnConstants.COLUMN_BASICACTIVITY:
					return container.getBasicActivity().toString();
				case WorkplanTableColumnConstants.COLUMN_DEVELOPERSTRUCTURE:
					return "";

			}
		}
		
		// Any activity reaching here in an effort column gets an empty estimate, and its
		// aggregated estimate is printed by Double.toString, e.g. 2.5 becomes "2.5" and 3 becomes
		// "3.0".
		if (element instanceof Activity)
			switch (columnIndex) {
			case WorkplanTableColumnConstants.COLUMN_ESTIMATEDTIMEEFFORT:
				return "";
			case WorkplanTableColumnConstants.COLUMN_ACCUMULATEDTIMEEFFORT:
				return Double.toString(((Activity) element).getAggregatedTimeEstimate());
			}

		// Returned for any element and column pair that no branch above answered.
		return "not handled?";
	}
	
	/**
	 * Build the string used by the label provider in the <b>Developer Structure</b> column of the workplan tree.
	 * @param abstractComponent takes the component from which the string is supposed to be build for displaying its collaborators.
	 */
	public String buildWorkorganisationElementString(
			AbstractComponent abstractComponent) {
		// Builds a comma-separated list of names, each tagged by role; e.g. a team X followed by a
		// developer Y gives "X (Team), Y (Developer)". A component with no work organisation
		// elements yields an empty string.
		String WOelementsString = "";
		for (WorkOrganisationElement WOelement : abstractComponent.getWorkorganisationelement()) {
			if (WOelementsString.isEmpty()) {
				WOelementsString += WOelement.getName();					
			} else {
			 WOelementsString += ", " + WOelement.getName(); // TODO Nicer separator
			}
			
			// The role checks are independent, so an element matching more than one type gets
			// every matching tag appended in the order Team, Developer, Architect.
			if (WOelement instanceof Team) {
				WOelementsString += " (Team)";
			}
			if (WOelement instanceof SoftwareDeveloper) {
				WOelementsString += " (Developer)";
			}
			if (WOelement instanceof SoftwareArchitect) {
				WOelementsString += " (Architect)";
			}
		}
		return WOelementsString;
	}
		/**
		 * A call back method to fill the "Developer Structure" column of objects of type {@link InterfacePortSelectionContainer} accordingly to their parent's {@link WorkOrganisationElement}s.
		 * Override it at the level of subclasses to customize it accordingly.
		 */
		public String handleWOElementsPresentationInLowestAbstractionView(
				Object element, InterfacePortSelectionContainer iportContainer) {
			// The default leaves the column blank; overriders receive the activity and the port
			// container, whose parent locates the component.
			return "";
		}

	/**
	 * Listeners are discarded, so this provider never notifies viewers of label changes itself.
	 */
	@Override
	public void addListener(ILabelProviderListener listener) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// Asks the viewer to relabel an activity only for the "Accumulated Effort" property, the
		// same string as the accumulated effort column's caption; every other element or property
		// returns false.
		if ((element instanceof Activity))
			if (property.equals("Accumulated Effort"))
				return true;
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {

	}

	@Override
	public Font getFont(Object element, int columnIndex) {
		
		// Composite tasks are bold in every column, and all other elements use the plain form of
		// the same style. A new SurfaceFactory is created on each call.
		if (element instanceof CompositeTask)
			return new SurfaceFactory().getFontStyle().getBold("answerStyle");

		return new SurfaceFactory().getFontStyle().get("answerStyle");
	}

}
