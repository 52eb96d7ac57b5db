// Stand-in for the IDE backbone's model (eu.mirinor.ide.backbone.core.model.IQModel), backed by a model file in an alternative
// folder.
package eu.mirinor.ide.backbone.core.model;

import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * A model file of an alternative, or the project's result model.
 */
public interface IQModel extends IQElement {

	/**
	 * @return the model type, which is the file's extension, e.g. "samm_repository"
	 */
	String getType();

	/**
	 * @return the alternative holding the model, null for the project's result model
	 */
	IQAlternative getAlternative();

	/**
	 * @return the workspace resource of the model file (answers getFullPath and getLocationURI)
	 */
	IResource getCorrespondingResource();

	/**
	 * @return the model's EMF resource in the project's resource set, loaded on first use (created empty if the file is missing)
	 */
	Resource getResource();
}
