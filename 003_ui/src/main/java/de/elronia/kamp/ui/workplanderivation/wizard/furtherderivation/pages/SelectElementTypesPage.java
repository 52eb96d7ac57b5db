/*
 * Shows a tree of selection containers in which each row has a checkbox in column 0 and a
 * read-only combo of basic activities in column 3, and keeps the wizard's finish state in line
 * with them. setTreeViewerToTree fills the tree, marks containers already selected, then walks the
 * items bottom-up to attach controls. It records each item's checkbox and each checkbox's combo in
 * two maps that every later lookup goes through. A parent's checkbox and combo are disabled while
 * any direct child is checked, and a parent's activity limits the entries of its children's
 * combos. The page is complete only while no checked row lacks a chosen activity.
 */
package de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.pages;

import de.elronia.kamp.ui.general.SurfaceFactory;
import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.FurtherDerivationWizard;
import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.listener.FurtherDerivationCheckboxListener;
import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.listener.FurtherDerivationComboListener;
import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.providers.CompositeTaskContentProvider;
import de.elronia.kamp.ui.workplanderivation.providers.FurtherDerivationTreeContentProvider;
import de.elronia.kamp.ui.workplanderivation.wizard.furtherderivation.providers.FurtherDerivationtTreeLabelProvider;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.CompositeTaskDerivationContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.DataTypeSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfaceSelectionContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Page of the further derivation wizard
 * The page displays the selected upper element and
 * the sub elements which are connected via a refinement relationship 			
 * 
 * 
 */
public class SelectElementTypesPage extends WizardPage {

	private static final Logger logger = Logger.getLogger(SelectElementTypesPage.class);
	
	public static final int CHECKBOX_COLUMN_NO = 0;
	public static final int ELEMENT_TYPE_COLUMN_NO = 1;
	public static final int NAME_COLUMN_NO = 2;
	public static final int COMBO_COLUMN_NO = 3;
	public static final String[] HEADINGS_ARRAY = {"?", "Element Type", "Name", "Basic Activity"}; 
	
	private Tree changeSelectionTree;
	private TreeViewer treeViewer;
	/**
	 * Set once a checked row without an activity is found; it then stops updateFinishButton from
	 * re-enabling finish and from descending further, so it must be reset before each new check.
	 */
	private boolean itemIsIncomplete = false;
	
	private Map <TreeItem,Button> treeItemToCheckboxMap = new HashMap<TreeItem,Button>(); // saves all checkboxes to optain information about selection state of elements
	private Map <Button, Combo> checkboxTocomboMap = new HashMap<Button, Combo>(); // for each checkbox, the corresponding combo is saved to determin if button is checked and combo fields are filled out correctly.
	
	private SurfaceFactory factory = new SurfaceFactory();
	
	public SelectElementTypesPage() {
		super("beginningPage");		
	}

	public void createControl(Composite parent) {
		Composite container = 
				factory.createCompositeOrGroup(parent,1, SWT.LEFT, 1, SWT.NONE, true, 10, 10);
		// Applies to the shell of the whole wizard dialog, not only to this page.
		getShell().setMinimumSize(600, 500);
		
		setTitle("If elements are grayed, it is not possible to uncheck them or change basic activity.");
		
		changeSelectionTree = factory.createTree(container, SWT.FILL, 1, true, SWT.FULL_SELECTION|SWT.BORDER, HEADINGS_ARRAY);
		factory.setGrabVerticalForGridData(changeSelectionTree, true, SWT.FILL, false);
		changeSelectionTree.addListener(SWT.MeasureItem, new Listener() {
	      public void handleEvent(Event event) {
	    	  event.height = 22;
	      }
		});
		
		treeViewer = new TreeViewer(changeSelectionTree);
		
        if(((FurtherDerivationWizard)getWizard()).getInput() != null){        	
        	setTreeViewerToTree(((FurtherDerivationWizard)getWizard()).getInput());
		}
		setControl(container);
	}
	
	/**
	 * method to update the treeviewer inside the table/tree
	 * @param input selection containers shown in the tree
	 */
	public void setTreeViewerToTree(List<AbstractContainer> input) {
		
		// Only the first element decides the content provider; an empty list skips the check and
		// gets the general provider.
		if (input.size() > 0 && input.get(0) instanceof CompositeTaskDerivationContainer) {
			treeViewer.setContentProvider(new CompositeTaskContentProvider());
		}
		else {
			treeViewer.setContentProvider(new FurtherDerivationTreeContentProvider());
		}
		treeViewer.setLabelProvider(new FurtherDerivationtTreeLabelProvider());
		
		treeViewer.setInput(input);
		
		// TreeViewer creates child items only for expanded nodes, so without this the recursive
		// walks below would not reach collapsed children.
		treeViewer.expandAll(); // expand all tree items -> regardless of the tree level
		checkAlreadyChosenContainers(changeSelectionTree.getItems()); // check checkboxes corresponding to already selected elements
		
		addCheckboxAndComboToTreeItems(changeSelectionTree, changeSelectionTree.getItems()); // add checkbox and combo to each tree item
			
		changeSelectionTree.getColumn(CHECKBOX_COLUMN_NO).setWidth(100); // fixed width for the checkbox column
		changeSelectionTree.getColumn(ELEMENT_TYPE_COLUMN_NO).pack(); // set columns to necessary size to show all text
		changeSelectionTree.getColumn(NAME_COLUMN_NO).pack();

	}

	private void checkAlreadyChosenContainers(TreeItem[] items) {		
		for (TreeItem item : items) {
			if (item.getItems().length > 0) {
				checkAlreadyChosenContainers(item.getItems());
			}
			
			AbstractContainer container = (AbstractContainer)item.getData();
			if (container.isSelected()) {
				item.setChecked(true);
			}
		}
	}

	public Tree getCurrentTree() {
		return changeSelectionTree;
	}
	
	public void addCheckboxAndComboToTreeItems(Widget directParentItem, TreeItem[] items) {		
		
		for (TreeItem item : items){
			// Children are handled before their parent, so their checkboxes are already in the map
			// when checkIfRefinementIsSelected and adaptMenuInCombo look them up for this item; in
			// the other order the lookup would return null and throw.
			if (item.getItems().length > 0) {
				addCheckboxAndComboToTreeItems(item, item.getItems());
			}
			
			AbstractContainer container = (AbstractContainer)item.getData();
			
			Combo combo = new Combo(changeSelectionTree, SWT.READ_ONLY);
			combo.addSelectionListener(new FurtherDerivationComboListener(item, combo, this));
			factory.setControlWithTableTreeEditor(changeSelectionTree, item, combo, COMBO_COLUMN_NO);
			
			Button checkbox = new Button(changeSelectionTree, SWT.CHECK);
			checkbox.addSelectionListener(new FurtherDerivationCheckboxListener(checkbox, combo, this, item));
			factory.setControlWithTableTreeEditor(changeSelectionTree, item, checkbox, CHECKBOX_COLUMN_NO);
			
			treeItemToCheckboxMap.put(item, checkbox);
			checkboxTocomboMap.put(checkbox, combo);
			
			// Interface and data type containers offer only CHANGE, and all others start with ADD,
			// CHANGE and REMOVE; the parent's later adaptMenuInCombo call replaces these entries.
			if (container instanceof InterfaceSelectionContainer || container instanceof DataTypeSelectionContainer) {
				combo.add(BasicActivity.CHANGE.toString());
			} else {
				combo.add("ADD");
				combo.add("CHANGE");
				combo.add("REMOVE");
			}
			
			// An unchecked row keeps its combo disabled until the checkbox listener enables it.
			if (container.isSelected()) {
				checkbox.setSelection(true);
			}
			else {
				combo.setEnabled(false);
			}
			
			if (checkIfRefinementIsSelected(item))
				checkCheckbox(item, false);
			
			// Rewrites the combos of this item's children, not its own, from this item's activity;
			// a leaf has no children, so nothing changes.
			adaptMenuInCombo(item);
				
			// Restores the chosen activity after this item's own entries have been set.
			if (container.isSelected())
				setSelectedBasicActivity(container.getBasicActivity(), combo);
		}
	}

	private void setSelectedBasicActivity(BasicActivity basicActivity, Combo combo) {
		switch(basicActivity) {
			case ADD:
				combo.setText(BasicActivity.ADD.toString());
				break;
			case CHANGE:
				combo.setText(BasicActivity.CHANGE.toString());
				break;
			case REMOVE:
				combo.setText(BasicActivity.REMOVE.toString());
				break;
			// Any other activity leaves the combo showing empty text.
			default:
					combo.setText("");
				break;
		}
	}
	
	public Map<TreeItem,Button> getTreeItemTocheckboxMap() {
		return treeItemToCheckboxMap;
	}
	
	public boolean checkIfRefinementIsSelected(TreeItem item) {
		// Only direct children count: a checked grandchild on its own gives false, and a leaf
		// always gives false.
		for (TreeItem child : item.getItems()) {
			if (treeItemToCheckboxMap.get(child).getSelection())
				return true;
		}
		return false;
	}
	
	/**
	 * Only enables or disables the controls; the combo is enabled only while its checkbox is
	 * checked. The checked state and the chosen activity stay as they are.
	 */
	public void checkCheckbox(TreeItem item, boolean doCheck) {
		// The item must already have controls attached; for an unknown item the map gives null and
		// the next call throws.
		Button checkbox = treeItemToCheckboxMap.get(item);
		checkbox.setEnabled(doCheck);
		Combo combo = checkboxTocomboMap.get(checkbox);
		combo.setEnabled(doCheck && checkbox.getSelection());
	}
	
	public void adaptMenuInCombo(TreeItem parentItem) {		
		Assert.isNotNull(parentItem.getData(), "Selection container is missing at tree item for further derivation wizard");
		
		AbstractContainer parentContainer = (AbstractContainer)parentItem.getData();
		
		// Example: a parent with ADD leaves its children only ADD, and one with CHANGE gives all
		// three; any other activity leaves their entries untouched.
		switch (parentContainer.getBasicActivity()) {
			case ADD:
				setMenuToCombo(parentItem, new BasicActivity[]{BasicActivity.ADD});
				break;
			case REMOVE:
				setMenuToCombo(parentItem, new BasicActivity[]{BasicActivity.REMOVE});
				break;
			case CHANGE:
				setMenuToCombo(parentItem, new BasicActivity[]{BasicActivity.ADD, BasicActivity.CHANGE, BasicActivity.REMOVE});
				break;
		}
	}
	
	public void updateFinishButton(TreeItem[] treeItems) {
		for (TreeItem child : treeItems) {
			// Children are checked before the item itself, and not at all once an incomplete row
			// has been found.
			if (child.getItems().length > 0 && !itemIsIncomplete) {
				updateFinishButton(child.getItems());
			}
			Button currentCheckbox = treeItemToCheckboxMap.get(child);
			Combo combo = checkboxTocomboMap.get(currentCheckbox);
			// Example: parent P is checked with ADD and child C is checked with no entry chosen.
			// The recursion on C sets finish to false and sets the flag, and back at P the flag
			// stops finish from being set true again.
			if ((currentCheckbox.getSelection()) && (combo.getSelectionIndex() == -1)) {
				((FurtherDerivationWizard)getWizard()).setCanFinish(false);
				setPageComplete(false);
				itemIsIncomplete = true;
				// Leaves only the current level's loop; outer levels go on, but the flag keeps
				// them from enabling finish.
				break;
			}
			else if (!itemIsIncomplete) {
				((FurtherDerivationWizard)getWizard()).setCanFinish(true);
				setPageComplete(true);
			}
		}
	}	
	
	private void setMenuToCombo (TreeItem parentItem, BasicActivity[] menuText) {
		for (TreeItem child : parentItem.getItems()) {
			Combo currentCombo = checkboxTocomboMap.get(treeItemToCheckboxMap.get(child));
			// Old entries and the selection are dropped before the new ones are added; a selected
			// child's activity is then restored.
			currentCombo.removeAll();
			currentCombo.clearSelection();
			for (BasicActivity basicActivity : menuText) {
				currentCombo.add(basicActivity.toString());
			}
			if (((AbstractContainer)child.getData()).isSelected()) 
				setSelectedBasicActivity(((AbstractContainer)child.getData()).getBasicActivity(), currentCombo);
		}
	}
	
	/**
	 * Must run before updateFinishButton, or a single earlier incomplete result keeps finish
	 * disabled for good.
	 */
	public void resetItemIsIncompleteBoolean() {
		itemIsIncomplete = false;
	}

	public Tree getChangeSelectionTree() {
		return changeSelectionTree;
	}

}
