// Stand-in for EMF Compare 1.x's org.eclipse.emf.compare.util.ModelUtils: only load(URI, ResourceSet), which the project calls.
package org.eclipse.emf.compare.util;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Loading of the models to compare.
 */
public final class ModelUtils {

	private static Logger logger = Logger.getLogger(ModelUtils.class);

	private ModelUtils() {
	}

	/**
	 * Loads the resource at the given URI into the given resource set (as XMI when no factory is known
	 * for its extension) and returns its first root.
	 * 
	 * @param modelURI
	 *            the URI of the model file
	 * @param resourceSet
	 *            the resource set that holds the loaded resource
	 * @return the first root of the resource, <code>null</code> if the resource is empty
	 * @throws IOException
	 *             if the resource cannot be read
	 */
	public static EObject load(URI modelURI, ResourceSet resourceSet) throws IOException {
		if (resourceSet.getResourceFactoryRegistry().getFactory(modelURI) == null) {
			String extension = modelURI.fileExtension() == null ? Resource.Factory.Registry.DEFAULT_EXTENSION : modelURI.fileExtension();
			resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(extension, new XMIResourceFactoryImpl());
		}
		Resource resource = resourceSet.getResource(modelURI, false);
		if (resource == null) {
			resource = resourceSet.createResource(modelURI);
		}
		resource.load(resourceSet.getLoadOptions());
		logger.debug("Loaded " + modelURI + " with " + resource.getContents().size() + " root(s)");
		return resource.getContents().isEmpty() ? null : resource.getContents().get(0);
	}
}
