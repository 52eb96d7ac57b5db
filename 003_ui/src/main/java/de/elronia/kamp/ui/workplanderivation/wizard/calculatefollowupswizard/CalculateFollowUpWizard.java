package de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard;

import de.elronia.kamp.ui.workplanderivation.wizard.calculatefollowupswizard.pages.ConnectedComponentsPage;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;
import de.elronia.maintainabilitymodel.workplan.Activity;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.AbstractContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.InterfacePortSelectionContainer;
import de.elronia.maintainabilitymodel.workplan.selectioncontainer.OperationSelectionContainer;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

/**
 * Follow-up (ripple effect) calculation on a workplan: the starting page lists the interface ports
 * and operations whose signature changes; choosing one of them shows, on the next page, the
 * components connected to the component that owns it.
 */
public class CalculateFollowUpWizard extends Wizard {

	private static final Logger logger = Logger.getLogger(CalculateFollowUpWizard.class);

	private StartingPage startingPage;
	/**
	 * Created up front; the starting page needs the workplan, so it is built in the constructor.
	 */
	private ConnectedComponentsPage connectedComponentsPage = new ConnectedComponentsPage();

	/**
	 * @param workplan the shown workplan
	 */
	public CalculateFollowUpWizard(Workplan workplan) {
		startingPage = new StartingPage(workplan);
		setWindowTitle("Calculate Follow-Up Activities");
	}

	@Override
	public void addPages() {
		// The first page added is the wizard's default starting page.
		addPage(startingPage);
		addPage(connectedComponentsPage);
	}

	/**
	 * Creates both pages and lets a chosen row of the starting page set the component of the
	 * connected-components page.
	 */
	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// Runs after super.createPageControls, because the starting page's control exists only
		// from then on. Only tables that are direct children of that control get the listener.
		for (Control control : ((Composite) startingPage.getControl()).getChildren()) {
			if (control instanceof Table) {
				control.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						// Every row's data must be an Activity.
						showConnectedComponents((Activity) event.item.getData());
					}
				});
			}
		}
	}

	/**
	 * The component of a port is its parent container's component; an operation's is that of its port.
	 */
	private void showConnectedComponents(Activity activity) {
		AbstractContainer container = activity.getSelectioncontainer();
		// An operation's container is first replaced by its parent port container.
		if (container instanceof OperationSelectionContainer) {
			container = ((OperationSelectionContainer) container).getParent();
		}
		// From here on the container must be an interface-port container whose component type is a
		// SAMMComponentProxy; anything else throws a ClassCastException.
		connectedComponentsPage.setCurrentComponent(
				(SAMMComponentProxy) ((InterfacePortSelectionContainer) container).getParent().getComponenttype());
	}

	@Override
	public boolean performFinish() {
		// Finish only closes the wizard.
		return true;
	}
}
