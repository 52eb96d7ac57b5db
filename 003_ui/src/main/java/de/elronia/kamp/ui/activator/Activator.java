package de.elronia.kamp.ui.activator;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the ui plug-in. Its images are read from the class path, so they load with
 * and without a running OSGi framework.
 */
public class Activator extends AbstractUIPlugin {

	private static final Logger logger = Logger.getLogger(Activator.class);

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path.
	 *
	 * @param path the path, with or without a leading slash, e.g. "icons/run.png"
	 * @return the image descriptor; the missing-image descriptor if there is no such file
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// A leading slash makes getResource look from the class path root instead of this class's
		// package, e.g. "icons/run.png" becomes "/icons/run.png".
		return ImageDescriptor.createFromURL(Activator.class.getResource(path.startsWith("/") ? path : "/" + path));
	}
}
