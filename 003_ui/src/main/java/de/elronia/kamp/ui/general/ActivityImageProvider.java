/*
 * Turns model activities and fixed plugin icon paths into SWT images for the editor's pages and
 * buttons. The two activity methods leave the choice of picture to a new IconAdaptationSwitch
 * each; one of them first sets the switch's signature-change flag. The other methods load one
 * fixed icon each through Activator. Every call creates a new Image, which the caller owns and
 * must dispose, because nothing here caches or releases it.
 */
package de.elronia.kamp.ui.general;

import de.elronia.kamp.ui.activator.Activator;
import de.elronia.kamp.ui.workplanediting.provider.switches.IconAdaptationSwitch;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ActivityImageProvider {
	private static final Logger logger = Logger.getLogger(ActivityImageProvider.class);

	
	/** this method will return an image for an Activity in the Workplan Page
	 * 
	 * @param activity - which will define which image should be displayed
	 * @return the image, or null if there is none for the activity
	 */
	public static Image getImageForActivity(Object activity){
		// A new switch is made on each call, so the signature-change flag set in
		// getIconForSignatureChange never carries over into this method's result.
		IconAdaptationSwitch adaptationSwitch = new IconAdaptationSwitch();
		// The cast throws ClassCastException for any argument that is not an EObject.
		ImageDescriptor imageDescriptor = adaptationSwitch.doSwitch((EObject)activity);
		Image returnImage = null;
		// A null descriptor yields a null image rather than an exception, so callers must accept
		// null.
		if (imageDescriptor != null){
			returnImage = imageDescriptor.createImage();
		}
		return returnImage;
	}
	
	public static Image getIconForSignatureChange(Object activity){
		IconAdaptationSwitch adaptationSwitch = new IconAdaptationSwitch();
		//Set, that the Signature Change Icon is demanded
		adaptationSwitch.setReturnSignatureChangeIcon(true);
		// With the flag set, the same switch is asked for the signature-change variant of the
		// activity's icon.
		ImageDescriptor imageDescriptor = adaptationSwitch.doSwitch((EObject)activity);
		Image returnImage = null;
		if (imageDescriptor != null){
			returnImage = imageDescriptor.createImage();
		}
		return returnImage;
	}
	
	public static Image getIconForEditButton(){
		// The descriptor is used straight away, so each of these getters builds a fresh Image from
		// the plugin's icon file on every call.
		Image returnImage = Activator.getImageDescriptor("/icons/edit22.png").createImage();
		return returnImage;
	}
	
	public static Image getIconForAddButton(){
		Image returnImage = Activator.getImageDescriptor("/icons/edit_add22.png").createImage();
		return returnImage;
	}
	
	public static Image getIconForDeleteButton(){
		Image returnImage = Activator.getImageDescriptor("/icons/edit_remove22.png").createImage();
		return returnImage;
	}
	
	public static Image getArrowLeftIcon(){
		Image returnImage = Activator.getImageDescriptor("icons/ArrowLeft.png")
			.createImage();
		return returnImage;
	}
	
	public static Image getIconForExportButton(){
		Image returnImage = Activator.getImageDescriptor("icons/fileexport.png")
			.createImage();
		return returnImage;
	}
	
	public static Image getArrowRightIcon(){
		Image returnImage = Activator.getImageDescriptor("icons/ArrowRight.png").createImage();
		return returnImage;
	}
	
	public static Image getRunIcon(){
		Image returnImage = Activator.getImageDescriptor("icons/run.png").createImage();
		return returnImage;
	}
	

}
