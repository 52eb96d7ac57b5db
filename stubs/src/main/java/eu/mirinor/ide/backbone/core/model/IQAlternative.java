// Stand-in for the IDE backbone's architecture alternative (eu.mirinor.ide.backbone.core.model.IQAlternative), backed by a
// subfolder of the project folder.
package eu.mirinor.ide.backbone.core.model;

import java.util.List;

/**
 * An architecture alternative: a set of models of one variant of the architecture.
 */
public interface IQAlternative extends IQElement {

	/**
	 * @return the alternative's id and name
	 */
	AlternativeInfo getInfo();

	/**
	 * @return the alternative's models, ordered by file name
	 */
	List<IQModel> getModels();

	/**
	 * @return the repository of the project the alternative belongs to
	 */
	IQRepository getRepository();
}
