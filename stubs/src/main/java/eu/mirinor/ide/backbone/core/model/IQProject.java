// Stand-in for the IDE backbone's project (eu.mirinor.ide.backbone.core.model.IQProject), backed by a project folder.
package eu.mirinor.ide.backbone.core.model;

import java.util.List;

/**
 * A backbone project: a set of architecture alternatives and a repository of analysis results.
 */
public interface IQProject extends IQElement {

	/**
	 * @return the project's alternatives, ordered by folder name
	 */
	List<IQAlternative> getAlternatives();

	/**
	 * @return the repository that holds the project's result model
	 */
	IQRepository getRepository();
}
