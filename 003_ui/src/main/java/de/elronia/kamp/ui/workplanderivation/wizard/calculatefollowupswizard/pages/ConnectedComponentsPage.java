package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.pages;

import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.kamp.ui.workplanderivation.listeners.BackToFollowUpStartPage;
import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.CalculateFollowUpWizard;
import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.Names;
import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.provider.ConnectedCompsTableContentProvider;
import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.provider.ConnectedCompsTableLabelProvider;
import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.switches.ConnectedComponentSearchingSwitch;
import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.switches.ParentSearchSwitch;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMArchitectureModelProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;

import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.CompositeStructure;
import eu.mirinor.samm.staticstructure.ServiceArchitectureModel;
import eu.mirinor.samm.staticstructure.SubcomponentInstance;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Page of CalculateFollowUpWizard, which displays all components connected to the chosen component
 * 
 */
public class ConnectedComponentsPage extends WizardPage {

	private static final Logger logger = Logger.getLogger(ConnectedComponentsPage.class);
	
	private SAMMComponentProxy componentProxy;
	private Label initialComponentLabel;
	private Table connectedCompsTable;
	private TableViewer tableViewer;
	/** The row editors with their "Select" buttons, of the component shown last. */
	private List<TableEditor> rowEditors = new ArrayList<TableEditor>();
	private SurfaceFactory factory = new SurfaceFactory();

public ConnectedComponentsPage() {
		super("connectorsPage");
	}

	public void createControl(Composite parent) {
		setTitleAndTex();
		Composite frameComposite = 
				factory.createCompositeOrGroup(parent,3, SWT.LEFT, 1, SWT.NONE, true, 10, 10);
		createInitialComponentLabel(frameComposite);
				
		connectedCompsTable = factory.createTable(frameComposite, 1, Names.getHeadingsForConnectedCompsTable(), SWT.FILL, true);
		factory.setGrabVerticalForGridData(connectedCompsTable, true, SWT.FILL);
		setTableViewer();	
	
		
		Button button = new Button(frameComposite, SWT.NONE);
		button.setText("back");
		button.addSelectionListener(new BackToFollowUpStartPage((CalculateFollowUpWizard)getWizard()));
		
		
		setControl(frameComposite);
	}

	private void setTitleAndTex() {
		setTitle("Connected Components");
		setMessage("Please select the components which are affected by an sgnature change in the component\n shown on the left side.");
		
	}
	
	/**
	 * Call only after createControl, because updateTable writes to the label and table built
	 * there. Any exception in the update is logged and shown as the page's error message, not
	 * thrown.
	 */
	public void setCurrentComponent(SAMMComponentProxy componentProxy) {
		this.componentProxy = componentProxy;	
		updateTable();
	}
	private void setTableViewer() {
		tableViewer = new TableViewer(connectedCompsTable);
		tableViewer.setContentProvider(new ConnectedCompsTableContentProvider());
		tableViewer.setLabelProvider(new ConnectedCompsTableLabelProvider());
	}
	
	private void updateTable(){	
		setErrorMessage(null);
		try {
			initialComponentLabel.setText(componentProxy.getName());

			List<ComponentType> connectedComponentsList = getConnectedComponents();

			// The list is null only when no component is set; the table then keeps its previous
			// input.
			if (connectedComponentsList != null) {
				tableViewer.setInput(connectedComponentsList);
				tableViewer.refresh();
			
			}
			// The buttons are added after setInput and refresh so the rows exist. Each row gets
			// its own TableEditor with a "Select" button in column 1; those of an earlier component
			// are disposed first.
			for (TableEditor oldEditor : rowEditors) {
				oldEditor.getEditor().dispose();
				oldEditor.dispose();
			}
			rowEditors.clear();
			for (TableItem tableItem : connectedCompsTable.getItems()) {
				TableEditor editor = new TableEditor(connectedCompsTable);
				rowEditors.add(editor);
				editor.grabHorizontal = true;
				editor.grabVertical = true;
				Button componentMarkingButton = new Button(connectedCompsTable, SWT.NONE);
				componentMarkingButton.setText("Select");
				editor.setEditor(componentMarkingButton, tableItem, 1);
				

			}
		} catch (Exception e) {
			logger.error("The connected components could not be found", e);
			setErrorMessage("The connected components could not be found: " + e.getMessage());
		}
	}	

	private void createInitialComponentLabel(Composite frameComposite) {
		Composite compositeForInitialCompLabels = 
				factory.createCompositeOrGroup(frameComposite, 1, SWT.FILL, 1, SWT.BORDER, false, 5, 5);
		
		Label textLabel = new Label(compositeForInitialCompLabels, SWT.NONE);
		textLabel.setFont(SurfaceFactory.getFontStyle().get("textStyle"));
		textLabel.setText("The component you have chosen is: ");
		
		initialComponentLabel = new Label(compositeForInitialCompLabels, SWT.NONE);
		initialComponentLabel.setFont(SurfaceFactory.getFontStyle().get("headingStyle"));
		initialComponentLabel.setText("When initialized, it is empty."); // text will be replaced by componentProxy.getName()
		
	}
	
	/**
	 * @return connected ComponentTypes OR null if componentProxy is null
	 */
	private List<ComponentType> getConnectedComponents() {	
		
		if (componentProxy != null) {
			
			CompositeStructure elementContainingComponent = getElementContainingComponent();

			ConnectedComponentSearchingSwitch connectedCompsSwitch = new ConnectedComponentSearchingSwitch(componentProxy.getComponenttype());
            		
			// The search starts at the container, so the switch scans that structure's connectors
			// for ones attached to the component.
			connectedCompsSwitch.doSwitch(elementContainingComponent);
            
            return connectedCompsSwitch.getConnectedComponentsList();
		}
		return null;
	}
	
	/**
	 * method to search and retrieve the parent/container of the component
	 */
	private CompositeStructure getElementContainingComponent() {
        ParentSearchSwitch searchingSwitch = new ParentSearchSwitch(componentProxy);
        // The component proxy must be contained in a SAMMArchitectureModelProxy, or this cast
        // throws. Proxies are kept in the first architecture model, whichever model their component
        // comes from, so the models of the analysis are searched in turn.
        SAMMArchitectureModelProxy sammProxy = (SAMMArchitectureModelProxy) componentProxy.eContainer();
        for (AbstractArchitectureModel architectureModel : ((MaintainabilityAnalysisModel) sammProxy.eContainer())
        		.getArchitecturemodels()) {
        	ServiceArchitectureModel sammModel = ((SAMMArchitectureModelProxy) architectureModel).getServicearchitecturemodel();
        	
        	for(SubcomponentInstance subInstance : sammModel.getSubcomponents()){
        		searchingSwitch.setCurrentParent(sammModel); // start each search with the model root as current parent
        	
        		searchingSwitch.doSwitch(subInstance.getRealizedBy());
        		
        		// Stops at the first top-level subcomponent whose realization contains the component.
        		// Later subcomponents are not searched.
        		if (searchingSwitch.isElementFound())
        			break;
        	}
        	if (searchingSwitch.isElementFound())
        		break;
        }
        return searchingSwitch.getFoundParent();
	}
}
