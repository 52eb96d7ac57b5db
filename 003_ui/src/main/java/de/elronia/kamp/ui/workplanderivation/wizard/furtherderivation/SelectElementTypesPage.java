package de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation;

import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.kamp.ui.workplanderivation.listeners.FurtherDerivationComboListener;
import de.elronia.kamp.ui.workplanderivation.providers.FurtherDerivationTreeContentProvider;
import de.elronia.kamp.ui.workplanderivation.providers.FurtherDerivationtTreeLabelProvider;
import de.elronia.kamp.ui.workplanderivation.providers.SpecialComponentSelectionContentProvider;
import de.elronia.kamp.ui.workplanderivation.providers.SpecialDatatypeSelectionContentProvider;
import de.elronia.kamp.ui.workplanderivation.providers.SpecialInterfaceSelectionContentProvider;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * This page is used to determine which containers are selected for further refinement.
 *
 */
public class SelectElementTypesPage extends WizardPage {

	private SurfaceFactory factory;
	
	private Tree currentTree;
	private TreeViewer treeViewer;
	
	// determines which content provider is used for the tree
	private int presentationIndicator; 
	/**
	 * Set only by assignChanges.
	 */
	private boolean somethingChanged = false;

	
	protected SelectElementTypesPage() {
		super("beginningPage");
		factory = new SurfaceFactory();
	}

	@Override
	public void createControl(Composite parent) {
		
		Composite container = SurfaceFactory.createCompositeOrGroup(parent, 1, SWT.LEFT, 1, SWT.NONE, true, 10, 10);
		// This minimum applies to the whole wizard shell, not just this page.
		getShell().setMinimumSize(600, 500);
		
		setTitle("If elements are grayed, it is not possible to uncheck them or change basic activity.");
		currentTree = factory.createTree(container, SWT.FILL, 1, true, (SWT.CHECK | SWT.BORDER), new String[]{"Element Type", "Name", "Basic Activity"});
    	SurfaceFactory.setGrabVerticalForGridData(currentTree, true, SWT.FILL, false);
    	
    	currentTree.addListener(SWT.MeasureItem, new Listener() {
			public void handleEvent(Event event) {
        		// height cannot be per item, so set fix height
	            event.height = 22; 
			}
			});
	
		// obtain FD parameters from parent
		FurtherDerivationWizard wizard = (FurtherDerivationWizard)getWizard();
		
		// get the input, which is put into this wizard by the activities control
		List<AbstractContainer> input = wizard.getInput();
		
		// fill the treeViewer if necessary
		treeViewer = new TreeViewer(currentTree);
		
		// Input that is empty, null or starts with a CompositeTaskDerivationContainer leaves the
		// tree empty until setTreeViewerToTree is called.
		if(input != null && !input.isEmpty() && !(input.get(0) instanceof CompositeTaskDerivationContainer)) {
			setTreeViewerToTree(input);
		}
		
    
		// build the control
		setControl(container);

	}
	
	
	/**
	 * In this method, every TreeItem is checked, if the data object of the item is selected or not. And if it is, the checkbox of the treeItem is activated.
	 * It is needed to store the decisions of the user, which he has made during the last wizard derivation, and this method is used to restore them.
	 * @param treeItems the branch of the tree, where checkboxes are still tickable (must be of the original tree from the page, before the automatic selection)
	 */
	private void checkAlreadyChosenContainers(TreeItem[] treeItems) {
		
		for (TreeItem treeItem : treeItems) {
						
			// Children are visited before their parent. Every item's data must be an
			// AbstractContainer.
			if (treeItem.getItems().length > 0) {
				checkAlreadyChosenContainers(treeItem.getItems());
			}
			
			AbstractContainer data = (AbstractContainer) treeItem.getData();
			if (data.isSelected()) {
				treeItem.setChecked(true);
			}
		}
	}
	
	
	
	/**
	 * This method assigns the checkbox selection to the containers. It does so by searching through all available trees AND every tree's children.
	 */
	protected void assignChanges(TreeItem[] treeItems) {
		
		for (TreeItem treeItem : treeItems) {
			
			if (treeItem.getItems().length > 0) {
				assignChanges(treeItem.getItems());
			}
			
			// Grayed items were checked because a child is selected, not by the user, so their
			// state is not written back.
			if (treeItem.getGrayed() == false) {

				AbstractContainer container  = (AbstractContainer) treeItem.getData();

				// Only a real difference marks a change. The flag is never reset here, so once
				// true it stays true.
				if (treeItem.getChecked() != container.isSelected()) {
					container.setSelected(treeItem.getChecked());
					somethingChanged = true;
				}
			}

		}
	}
	
	
	/**
	 * This method returns the tree on this page.
	 * @return the tree of this page
	 */
	protected Tree getCurrentTree() {
		return this.currentTree;
	}
	
	
	
	/**
	 * Adds basic ChangeComboBoxes to TreeItems te decide the basic change.
	 * 
	 * @param directParentItem is used, to check the suitable checkbox, if the changing impact is only needed for parentAll elements of moren containers
	 * - null: does nothing
	 * - else: does something
	 * @param treeItems last treeItems in this trees treeItem-root
	 */
	protected void addComboToTreeItems(Widget directParentItem, TreeItem[] treeItems) {

		for (TreeItem treeItem : treeItems) {
			
			if (treeItem.getItems().length > 0) {
				// Children get their combos first, with this item as the parent to check and gray.
				addComboToTreeItems(treeItem, treeItem.getItems());
			}
			
			AbstractContainer treeItemData  = (AbstractContainer) treeItem.getData();
			
			// Combos belong to the tree and are placed into column 2 by the editor below.
			Combo combo = new Combo(currentTree, SWT.READ_ONLY);
			combo.addSelectionListener(new FurtherDerivationComboListener(treeItemData, combo));
			
			// differentiate between the basic activities which can be chosen
			if ((treeItemData instanceof InterfaceSelectionContainer) || treeItem.getData() instanceof DataTypeSelectionContainer) {

				// if data element is a interface or datatype, only a change can be chosen
				combo.add(BasicActivity.CHANGE.toString());
				
			} else {
				
				// These texts must equal the BasicActivity.toString() values, because a read-only
				// combo ignores setText for text that is not one of its items.
				combo.add("ADD");
				combo.add("CHANGE");
				combo.add("REMOVE");
				
			}

			// if something was chosen (maybe by logical implication) check suitable checkbox
			if(treeItemData.isSelected() && directParentItem instanceof TreeItem) {
				
				((TreeItem)directParentItem).setChecked(true);
				((TreeItem)directParentItem).setGrayed(true);
			}
			
			// create the combo for this specific tree item
			factory.setControlWithTableTreeEditor(currentTree, treeItem, combo, 2);
			
			// Only selected containers get a preset. Others start with no choice.
			if(treeItemData.isSelected()) {
				setSelectedBasicActivity(treeItemData.getBasicActivity(), combo);
			}
		}
	
	}
	
	
	/**
	 * This method sets which content provider is used for the tree.
	 * 
	 * @param indicator the int-val that decides which content provider is used
	 */
	public void setPresentationIndicator(int indicator) {
		this.presentationIndicator = indicator;
	}
	
	
	/**
	 * This method sets the tree with the current input, provided by a specialwizard.
	 *  
	 *  @param input the input the tree gets
	 */
	public void setTreeViewerToTree(List<AbstractContainer> input) {
		
		// presentationIndicator must be set before this, since it picks the content provider used
		// by setInput.
		setContentProvider(treeViewer);
		treeViewer.setLabelProvider(new FurtherDerivationtTreeLabelProvider());
		treeViewer.setInput(input);
			// Expanding first makes the viewer create every TreeItem, so the recursive walks below
			// reach all nested items.
			treeViewer.expandAll();
		
		currentTree.getColumn(0).pack();
		currentTree.getColumn(1).pack();
	
		// if something was preselected, a checkbox is checked
		checkAlreadyChosenContainers(currentTree.getItems());
		// Passing the Tree, not a TreeItem, means top-level items never check a parent.
		addComboToTreeItems(currentTree, currentTree.getItems());
	}

	
	/**
	 * This method sets the contentprovider of this page.
	 * 
	 * @param viewer the viewer which get its contentprovider
	 */
	private void setContentProvider(TreeViewer viewer) {
		
		// 1 components, 2 interfaces, 3 data types, any other value the general derivation
		// provider.
		switch (presentationIndicator)  {
			case 1:
				viewer.setContentProvider(new SpecialComponentSelectionContentProvider<>());
				break;
			case 2:
				viewer.setContentProvider(new SpecialInterfaceSelectionContentProvider());
				break;
			case 3:
				viewer.setContentProvider(new SpecialDatatypeSelectionContentProvider());
				break;
			default:
				viewer.setContentProvider(new FurtherDerivationTreeContentProvider());
		}
	
	}
	
	
	/**
	 * This method sets the default value of the combo.
	 * 
	 * @param param the basicActivity
	 * @param combo the combo which should get the selected basicActivity
	 */
	private void setSelectedBasicActivity(BasicActivity basicActivity, Combo combo) {
		
		switch (basicActivity) {
		case ADD:
			combo.setText(BasicActivity.ADD.toString());
			break;

		case CHANGE:
			combo.setText(BasicActivity.CHANGE.toString());
			break;
			
		case REMOVE:
			combo.setText(BasicActivity.REMOVE.toString());
			break;
			
		default:
			combo.setText("");
			break;
		}
	}
	
	/**
	 * True once assignChanges has changed any container's selection on this page.
	 */
	public boolean isSomethingChanged() {
		return this.somethingChanged;
	}

}
