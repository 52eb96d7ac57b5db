// Stand-in for the IDE backbone's element type (eu.mirinor.ide.backbone.core.model.IQElement), backed by a project folder.
package eu.mirinor.ide.backbone.core.model;

/**
 * An element of the backbone's tree: a project, an alternative or a model.
 */
public interface IQElement {

	/**
	 * @return the element's name (project folder, alternative or model file name)
	 */
	String getName();

	/**
	 * @return the element above this one: for an alternative its parent alternative or the project,
	 *         for a model its alternative (the project for the result model), null for the project
	 */
	IQElement getParent();
}
