package de.elronia.kamp.ui.workplanediting.providers;

import de.elronia.kamp.ui.activator.Activator;
import de.elronia.maintainabilitymodel.activity.repository.ComponentActivity;
import de.elronia.maintainabilitymodel.activity.repository.DatatypeActivity;
import de.elronia.maintainabilitymodel.activity.repository.InterfaceActivity;
import de.elronia.maintainabilitymodel.activity.repository.InterfacePortActivity;
import de.elronia.maintainabilitymodel.activity.repository.OperationActivity;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * This class provided access to the images needed by the {@link WorkPlanTreeLabelProvider} and related classes.
 *
 */
public class ActivityImageProvider {

	/**
	 * Returns a newly created image for the element's activity type, or null for any other
	 * element.
	 */
	public static Image getImageForActivity(Object element) {
		ImageDescriptor desc = null;
		
		if (element instanceof ComponentActivity)
			desc = Activator.getImageDescriptor("/icons/PrimitiveComponent.gif");
		
		if (element instanceof InterfaceActivity)
			desc = Activator.getImageDescriptor("/icons/Interface.gif");
		
		if (element instanceof DatatypeActivity)
			desc = Activator.getImageDescriptor("/icons/PrimitiveDataType.gif");
				
		// Interface ports return early because their icon depends on whether the port is required
		// or provided.
		if (element instanceof InterfacePortActivity)
			return getImageForInterfacePort(((InterfacePortActivity)element).getInterfaceport().isRequired());
		
		if (element instanceof OperationActivity)
			desc = Activator.getImageDescriptor("/icons/Operation.gif");
		
		// The checks are separate ifs, not an else chain, so for an element of several of these
		// types the later assignment wins. An interface port returns before the operation check.
		if (desc != null)
			return desc.createImage();
		else
			return null;
	}
	
	/**
	 * Whether it is a provided or required interface port is encoded in the given isRequired boolean parameter.
	 * TODO: make the method dedicated of this property more explicit. 
	 * 
	 * @param isRequired <code>true</code>, if the {@link Interfaceport} is required, <code>false</code> otherwise.
	 * @return the image to be shown. Not <code>null</code>.
	 */
	private static Image getImageForInterfacePort(boolean isRequired) {
		// Any port that is not required gets the provided-port icon.
		if (isRequired) {
			ImageDescriptor desc = Activator.getImageDescriptor("/icons/RequiredInterfacePort.gif");

			return desc.createImage();
		}
		else {
			ImageDescriptor desc = Activator.getImageDescriptor("/icons/ProvidedInterfacePort.gif");
			
			return desc.createImage();
		}
	}
}
