/*
 * Dispatches on the parent of an element added or removed in the diff and, by the parent's type,
 * hands the element to a narrower switch or selects containers through the DiffWorkplanBuilder.
 * DiffModelVisitor creates one ParentSwitch per such element, with ADD or REMOVE, and switches on
 * the parent once. Parents of unhandled types fall to the default case and select nothing.
 */
package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.workplan.selectioncontainer.BasicActivity;

import eu.mirinor.samm.datatypes.Type;
import eu.mirinor.samm.staticstructure.Interface;
import eu.mirinor.samm.staticstructure.MessageType;
import eu.mirinor.samm.staticstructure.Operation;
import eu.mirinor.samm.staticstructure.PrimitiveComponent;
import eu.mirinor.samm.staticstructure.Repository;
import eu.mirinor.samm.staticstructure.ServiceArchitectureModel;
import eu.mirinor.samm.staticstructure.util.StaticstructureSwitch;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;

/**
 * Switches between all parent-types according to a changed Samm model element,
 * and checks if the parent of the changed element undergoes a modification or a
 * creation.
 * 
 */
public class ParentSwitch extends StaticstructureSwitch<Object> {

	private final static Logger logger = Logger.getLogger(ParentSwitch.class);

	/**
	 * The changed element; every case works on it, while the object switched on is its parent, or
	 * the element itself once re-dispatched.
	 */
	private EObject element;
	private BasicActivity basicActivity;

	private DiffWorkplanBuilder workplanBuilder;

	/**
	 * Initializes the switch with the DiffWorkplanBuilder it's calling.
	 * 
	 * @param element
	 * @param basicActivity
	 */
	public ParentSwitch(EObject element, BasicActivity basicActivity,
			DiffWorkplanBuilder workplanBuilder) {
		this.element = element;
		this.basicActivity = basicActivity;
		this.workplanBuilder = workplanBuilder;
	}

	@Override
	public Object caseRepository(Repository object) {
		logger.info("Repository change");

		// modify repository changes
		ModifyRepositorySwitch meSwitch =
				new ModifyRepositorySwitch(basicActivity, workplanBuilder);
		meSwitch.doSwitch(element);

		// modify datatypes
		if (element instanceof Type) {
			logger.info("Datatype " + basicActivity + ": " + element.toString());
			workplanBuilder
					.findAndSelectContainer((Type) element, basicActivity);
		}
		// Unlike the other cases this returns null, so the generated switch may go on to supertype
		// cases and defaultCase.
		return null;
	}

	@Override
	public Object casePrimitiveComponent(PrimitiveComponent primitiveComponent) {
		logger.info("PrimitiveComponent change");

		// modify primitive component changes
		ModifyPrimitiveComponentSwitch pswitch =
				new ModifyPrimitiveComponentSwitch(basicActivity, workplanBuilder);
		pswitch.doSwitch(element);
		return primitiveComponent;
	}

	@Override
	public Object caseMessageType(MessageType messageType) {
		logger.info("MessageType change");

		// modify message type changes
		ModifyMessageTypeSwitch pswitch =
				new ModifyMessageTypeSwitch(basicActivity, workplanBuilder);
		pswitch.doSwitch(element);
		return messageType;
	}

	/**
	 * For an operation added to an interface, the interface is selected as CHANGE and the
	 * operation as ADD; the interface always gets CHANGE whatever the element's activity.
	 */
	@Override
	public Object caseInterface(Interface iface) {
		logger.info("Interface change");

		// mark the interface itself as changed
		workplanBuilder.findAndSelectContainer(iface, BasicActivity.CHANGE);

		// modify operation changes
		ModifyInterfaceSwitch pswitch =
				new ModifyInterfaceSwitch(basicActivity, workplanBuilder);
		pswitch.doSwitch(element);
		return iface;
	}

	@Override
	public Object caseServiceArchitectureModel(ServiceArchitectureModel serviceArchitectureModel) {
		// Re-dispatches the element through this switch so its own type's case runs with it as
		// parent: an Interface added directly under the model reaches caseInterface and is
		// selected as CHANGE. The identity check stops endless recursion when the element is the
		// model itself.
		if (element != serviceArchitectureModel) {
			doSwitch(element);
		}
		return serviceArchitectureModel;
	}

	@Override
	public Object caseOperation(Operation operation) {
		workplanBuilder.findAndSelectContainer(operation, basicActivity);
		// An Operation re-dispatched from caseServiceArchitectureModel arrives as both parent and
		// element, is selected with the element's activity above, and this check keeps it from
		// recursing forever.
		if (operation != element) {
			doSwitch(element);
		}
		return operation;
	}

}
