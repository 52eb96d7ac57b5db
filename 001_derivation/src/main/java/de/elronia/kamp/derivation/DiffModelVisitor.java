package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import eu.mirinor.samm.staticstructure.Interface;
import eu.mirinor.samm.staticstructure.InterfacePort;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.emf.compare.diff.metamodel.AttributeChange;
import org.eclipse.emf.compare.diff.metamodel.DiffElement;
import org.eclipse.emf.compare.diff.metamodel.DiffGroup;
import org.eclipse.emf.compare.diff.metamodel.ModelElementChangeLeftTarget;
import org.eclipse.emf.compare.diff.metamodel.ModelElementChangeRightTarget;
import org.eclipse.emf.compare.diff.metamodel.ReferenceChange;
import org.eclipse.emf.compare.diff.metamodel.UpdateReference;
import org.eclipse.emf.compare.diff.metamodel.util.DiffSwitch;
import org.eclipse.emf.ecore.EObject;

/**
 * Iterates over the DiffElements of a Diff Model. If user defines a workplan
 * derivation on this diff once, this visitor picks out all changed Samm model
 * elements and passes them to the DiffWorkplanBuilder.
 * 
 */
public class DiffModelVisitor extends DiffSwitch<EObject> {

	private final static Logger logger = Logger.getLogger(DiffModelVisitor.class);

	private DiffWorkplanBuilder workplanBuilder;

	/**
	 * Initializes the DiffModelVisitor with the DiffWorkplanBuilder it's calling.
	 * 
	 */
	public DiffModelVisitor(DiffWorkplanBuilder workplanBuilder) {
		this.workplanBuilder = workplanBuilder;
	}

	/**
	 * A left-target change means the element exists only in the left model, so it is treated as an
	 * addition. The parent comes from the right model, where the element would be inserted.
	 */
	@Override
	public EObject caseModelElementChangeLeftTarget(ModelElementChangeLeftTarget object) {
		EObject parent = object.getRightParent();
		EObject element = object.getLeftElement();
		logger.info("Case LEFT TARGET");
		handleElement(BasicActivity.ADD, parent, element);
		return object;
	}

	/**
	 * This mirrors the left-target case. The element exists only in the right model, so it is a
	 * removal, and its parent is taken from the left model.
	 */
	@Override
	public EObject caseModelElementChangeRightTarget(ModelElementChangeRightTarget object) {
		EObject parent = object.getLeftParent();
		EObject element = object.getRightElement();
		logger.info("Case RIGHT TARGET");
		handleElement(BasicActivity.REMOVE, parent, element);
		return object;
	}

	/**
	 * Attribute and plain reference changes are only logged and select no container.
	 */
	@Override
	public EObject caseAttributeChange(AttributeChange object) {
		logger.info("Case ATTRIBUTE CHANGE");
		return object;
	}

	@Override
	public EObject caseReferenceChange(ReferenceChange object) {
		logger.info("Case REFERENCE CHANGE");
		return object;
	}

	/**
	 * Only updates of the reference named "interfaceType" on an InterfacePort are recognised. Even
	 * those are only logged and select no container.
	 */
	@Override
	public EObject caseUpdateReference(UpdateReference object) {
		if (object.getReference().getName().equals("interfaceType"))
		{
			EObject leftElement = object.getLeftElement();
			if (leftElement instanceof InterfacePort)
			{
				InterfacePort changedLeftElement = (InterfacePort)leftElement;
				Interface newInterfaceType = changedLeftElement.getInterfaceType();
				logger.info("Changed interface type of " + leftElement.toString() + " to " + newInterfaceType);
				
			}
		}
		return object;
	}

	/**
	 * Sub-elements are dispatched here as well as by the eAllContents walk in DiffWorkplanBuilder,
	 * so nested elements can pass through the switch more than once.
	 */
	@Override
	public EObject caseDiffGroup(DiffGroup object) {
		Iterator<DiffElement> subIt = object.getSubDiffElements().iterator();
		while (subIt.hasNext()) {
			DiffElement e = subIt.next();
			doSwitch(e);
		}
		return object;
	}

	/**
	 * Default case of switch. If a Modelelement is not handled within the
	 * switch, the class of the element is logged.
	 */
	@Override
	public EObject defaultCase(EObject object) {
		logger.info("DEFAULT CASE REACHED!!! " + "Class: "
				+ object.getClass());
		return object;
	}

	/**
	 * Passes a parent-child pair to the ParentSwitch.
	 * 
	 * @param basicActivity
	 *            BasicActivity type (Add, Remove or Change)
	 * @param parent
	 *            parent of the element
	 * @param element
	 *            the Changed element, which should be handled.
	 */
	private void handleElement(BasicActivity basicActivity, EObject parent, EObject element) {
		// A new ParentSwitch is built per change because it carries the changed element and its
		// activity.
		ParentSwitch parentSwitch = new ParentSwitch(element, basicActivity, workplanBuilder);
		parentSwitch.doSwitch(parent);
	}

}
