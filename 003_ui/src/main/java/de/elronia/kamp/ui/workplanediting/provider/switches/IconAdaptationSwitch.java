package de.elronia.kamp.ui.workplanediting.provider.switches;

import de.elronia.kamp.ui.activator.Activator;
import de.elronia.maintainabilitymodel.activity.adaptation.util.AdaptationSwitch;
import de.elronia.maintainabilitymodel.activity.repository.ComponentActivity;
import de.elronia.maintainabilitymodel.activity.repository.DatatypeActivity;
import de.elronia.maintainabilitymodel.activity.repository.InterfaceActivity;
import de.elronia.maintainabilitymodel.activity.repository.InterfacePortActivity;
import de.elronia.maintainabilitymodel.activity.repository.OperationActivity;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Gives the icon of an activity: by the kind of element it changes or removes, as the
 * workplan page's ActivityImageProvider does. When the signature change icon is demanded, it gives
 * that icon for interface port and operation activities that change a signature, and null for all
 * other activities.
 */
public class IconAdaptationSwitch extends AdaptationSwitch<ImageDescriptor> {

	private static final Logger logger = Logger.getLogger(IconAdaptationSwitch.class);

	/**
	 * With the default false, each activity gets its own icon.
	 */
	private boolean returnSignatureChangeIcon = false;

	/**
	 * @param returnSignatureChangeIcon whether the signature change icon is demanded instead of the
	 *            activity's icon
	 */
	public void setReturnSignatureChangeIcon(boolean returnSignatureChangeIcon) {
		this.returnSignatureChangeIcon = returnSignatureChangeIcon;
	}

	@Override
	public ImageDescriptor caseComponentActivity(ComponentActivity object) {
		// In signature-change mode this kind of activity never has an icon.
		return returnSignatureChangeIcon ? null : Activator.getImageDescriptor("/icons/PrimitiveComponent.gif");
	}

	@Override
	public ImageDescriptor caseInterfaceActivity(InterfaceActivity object) {
		return returnSignatureChangeIcon ? null : Activator.getImageDescriptor("/icons/Interface.gif");
	}

	@Override
	public ImageDescriptor caseDatatypeActivity(DatatypeActivity object) {
		return returnSignatureChangeIcon ? null : Activator.getImageDescriptor("/icons/PrimitiveDataType.gif");
	}

	@Override
	public ImageDescriptor caseInterfacePortActivity(InterfacePortActivity object) {
		if (returnSignatureChangeIcon) {
			// In this mode, a port or operation without a signature change gets null, not its own
			// icon.
			return object.isSignaturechange() ? Activator.getImageDescriptor("/icons/SignatureChange.gif") : null;
		}
		// Required and provided ports differ only in their icon. The interface port must be set,
		// or this throws.
		return Activator.getImageDescriptor(object.getInterfaceport().isRequired()
				? "/icons/RequiredInterfacePort.gif" : "/icons/ProvidedInterfacePort.gif");
	}

	@Override
	public ImageDescriptor caseOperationActivity(OperationActivity object) {
		if (returnSignatureChangeIcon) {
			return object.isSignaturechange() ? Activator.getImageDescriptor("/icons/SignatureChange.gif") : null;
		}
		return Activator.getImageDescriptor("/icons/Operation.gif");
	}

	/**
	 * Implementation activities lie outside this switch's package: they get the icon of the kind of
	 * element they implement.
	 */
	@Override
	public ImageDescriptor defaultCase(EObject object) {
		// InterfaceActivity is not tested here, so such an object reaching defaultCase gets null.
		// The first matching type wins.
		if (object instanceof ComponentActivity)
			return caseComponentActivity((ComponentActivity) object);
		if (object instanceof DatatypeActivity)
			return caseDatatypeActivity((DatatypeActivity) object);
		if (object instanceof InterfacePortActivity)
			return caseInterfacePortActivity((InterfacePortActivity) object);
		if (object instanceof OperationActivity)
			return caseOperationActivity((OperationActivity) object);
		return null;
	}
}
